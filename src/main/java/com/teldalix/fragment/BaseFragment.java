/*
 * Stores a handed-over roadshow in the fragment's arguments and remembers the host's handler for
 * subclasses to read.
 */
package com.teldalix.fragment;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.teldalix.entry.Meet;

/**
 * Base of the app's plain fragments. {@link #keyString} names the page, {@link #preUser} holds
 * the user the page was last filled for. A roadshow handed over with {@link #setValue(Meet)} or
 * {@link #setMeet(Meet, Handler)} goes into the arguments under "meet", where the pages read it;
 * the host's handler handed with it is {@link #hostHandler}.
 */
public class BaseFragment extends Fragment {

	protected String keyString = "";

	protected String preUser = "";

	protected Handler hostHandler;

	public void setValue(Meet meet) {
		Bundle args = getArguments();
		// getArguments is null until a Bundle is set, so one is attached before filling.
		// setArguments throws once the fragment is added and its state has been saved.
		if (args == null) {
			args = new Bundle();
			setArguments(args);
		}
		args.putSerializable("meet", meet);
	}

	public void setMeet(Meet meet, Handler handler) {
		setValue(meet);
		hostHandler = handler;
	}
}
