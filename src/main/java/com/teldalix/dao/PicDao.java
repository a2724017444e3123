/*
 * Declares writes, deletes and reads for the splash show settings and the picture list. The two
 * setters report success as a boolean, and the pictures have a per-picture download-finished mark.
 */
package com.teldalix.dao;

import com.teldalix.entry.Pics;
import com.teldalix.entry.PicsShowInfo;

import java.util.List;

/**
 * Splash advertisement cache: the show settings and the pictures to download.
 */
public interface PicDao {
	public boolean setPicShowInfo(PicsShowInfo picsShowInfo);
	public boolean setPics(List<Pics> pics);
	public void deletePicShowInfo();
	public void deletePics();
	public Pics getFisrtNoDownPic();
	public void setPicDownFinsh(Pics pics);
	public List<Pics> getAllPics();
	public PicsShowInfo getPicsShowInfo();
}
