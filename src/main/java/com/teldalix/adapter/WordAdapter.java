/*
 * Shows a RecyclerView list of downloadable files, each with its name and a human-readable size.
 * Rows are read from this class's own wordList, and a row click passes the row's current layout
 * position to the inherited item-click listener.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.app.R;
import com.teldalix.entry.Word;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * 文件下载列表advetar
 *
 */
public class WordAdapter extends BaseAdapter<WordAdapter.MyViewHolder> {

	private List<Word> wordList;

	public WordAdapter(Context context, List<Word> wordList) {
		// Rows and the count come from the wordList field below, which is the same list wrapped
		// here.
		super(context, Collections.singletonList(wordList));
		this.wordList = wordList;
	}
	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View mView = mInflater.inflate(R.layout.word_item_layout, parent,
				false);
		MyViewHolder myViewHolder = new MyViewHolder(mView);
		return myViewHolder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);

		// A null wordList makes getItemCount return 0, so binding is never reached with a null
		// list.
		Word word = wordList.get(position);
		holder.wordText.setText(word.getFileName());

		String wordSize = getNetFileSizeDescription(word.getFileSize());
		holder.wordSizeText.setText(wordSize);

		// The listener is checked when the row binds, so a listener set later applies only to rows
		// bound after that.
		if (onItemClickListener != null) {
			holder.itemView.setOnClickListener(v -> {
				// The position is read when the click happens, so it matches the row's place at
				// that moment.
				int pos = holder.getLayoutPosition();
				onItemClickListener.onItemClick(pos);
			});
		}
	}

	/**
	 * Hiding sets GONE and also zeroes the layout size, so the hidden item takes no space. Showing
	 * restores full width and wrap-content height.
	 */
	public void setVisibility(MyViewHolder holder, boolean isShow) {
		RecyclerView.LayoutParams param=(RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
		if(isShow){
			param.height=ViewGroup.LayoutParams.WRAP_CONTENT;
			param.width=ViewGroup.LayoutParams.MATCH_PARENT;

			holder.itemView.setVisibility(View.VISIBLE);
		}else{
			holder.itemView.setVisibility(View.GONE);
			param.height=0;
			param.width=0;
		}

		holder.itemView.setLayoutParams(param);
	}

	@Override
	public int getItemCount() {
		if (wordList == null) {
			return 0;
		}
		
		return wordList.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		TextView wordText;
		TextView wordSizeText;

		public MyViewHolder(View itemView) {
			super(itemView);
			wordText = itemView.findViewById(R.id.word_tv);
			wordSizeText = itemView.findViewById(R.id.word_size_tv);
		}
	}

	/**
	 * Picks the largest 1024-based unit with floor(log1024(size)). For example, 1536 gives 1.058,
	 * which truncates to 1, and 1536 / 1024 is formatted as "1.5K".
	 */
	public static String getNetFileSizeDescription(long size) {
		// Zero must return early because log10(0) is negative infinity.
		if (size == 0)
			return "0B";
		String wordSize;
		String[] units = { "B", "K", "M", "G", "T", "P", "E", "Z", "Y" };
		// A negative size gives a NaN log, which casts to 0, so the result is the plain number
		// with "B". Long.MAX_VALUE gives 6, which is "E", so the index stays inside the array.
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		DecimalFormat df = new DecimalFormat("#,##0.##");
		wordSize=df.format(size / Math.pow(1024, digitGroups))+units[digitGroups];

		return wordSize;
	}
}
