/*
 * Stores one set of show settings and two pictures through PicDaoImpl, then walks the download
 * queue. getFisrtNoDownPic returns the first picture not yet marked downloaded, and
 * setPicDownFinsh marks it. Once both are marked, the queue yields null. Deleting the pictures and
 * the settings then leaves no pictures and no settings.
 */
package com.teldalix.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teldalix.dao.impl.PicDaoImpl;
import com.teldalix.entry.Pics;
import com.teldalix.entry.PicsShowInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash advertisement cache as SplashActivity / PicDownService use it: the show settings and
 * the pictures are stored, the download queue hands out the pictures not yet downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class PicDaoImplTest {

	@Test
	public void storedPicturesAreDownloadedOneAfterAnother() {
		PicDao picDao = new PicDaoImpl(RuntimeEnvironment.getApplication());
		PicsShowInfo info = new PicsShowInfo();
		info.setStartTime("2024-01-01 00:00:00");
		info.setEndTime("2024-12-31 23:59:59");
		info.setDuration(3);
		info.setSkip(true);
		List<Pics> pics = new ArrayList<>();
		for (String name : new String[]{"a.png", "b.png"}) {
			Pics pic = new Pics();
			pic.setName(name);
			pic.setPicLink("http://localhost/" + name);
			pics.add(pic);
		}
		assertTrue(picDao.setPicShowInfo(info));
		assertTrue(picDao.setPics(pics));

		PicsShowInfo stored = picDao.getPicsShowInfo();
		assertEquals("2024-12-31 23:59:59", stored.getEndTime());
		assertEquals(Boolean.TRUE, stored.getSkip());
		assertEquals(3, stored.getDuration());

		// Pictures come out in the order they were stored, so a.png is handed out before b.png.
		Pics first = picDao.getFisrtNoDownPic();
		assertEquals("a.png", first.getName());
		picDao.setPicDownFinsh(first);
		assertEquals("b.png", picDao.getFisrtNoDownPic().getName());
		picDao.setPicDownFinsh(picDao.getFisrtNoDownPic());
		assertNull(picDao.getFisrtNoDownPic());
		// Marking a picture downloaded updates it in place: the list still holds both pictures,
		// and the first now reports isDown.
		assertTrue(picDao.getAllPics().get(0).isDown());
		assertEquals(2, picDao.getAllPics().size());

		picDao.deletePics();
		picDao.deletePicShowInfo();
		assertEquals(0, picDao.getAllPics().size());
		assertNull(picDao.getPicsShowInfo());
	}
}
