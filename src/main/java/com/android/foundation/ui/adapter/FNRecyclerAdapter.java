/*
 * RecyclerView adapter that inflates one row layout per item and hands each bound view, its item
 * and its position to a caller-supplied row creator. It keeps the caller's list rather than a
 * copy, so changes to that list show only after the adapter is notified.
 */
package com.android.foundation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FNRecyclerAdapter<T> extends RecyclerView.Adapter<FNRecyclerAdapter.ViewHolder> {
	private final Context context;
	private final List<T> list;
	private final FNRecyclerRowCreator<T> rowCreator;
	private final int rowLayout;

	public FNRecyclerAdapter(Context context, List<T> list, FNRecyclerRowCreator<T> rowCreator, int rowLayout) {
		this.context = context;
		this.list = list;
		this.rowCreator = rowCreator;
		this.rowLayout = rowLayout;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return new ViewHolder(LayoutInflater.from(context).inflate(rowLayout, parent, false)); }

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// getAdapterPosition can be NO_POSITION while updates are pending; then the bound position
		// is used. The item always comes from the bound position.
		int adapterPosition = holder.getAdapterPosition();
		rowCreator.createRecyclerRow(holder.itemView, list.get(position), adapterPosition == RecyclerView.NO_POSITION ? position : adapterPosition);
	}

	@Override
	public int getItemCount() { return list == null ? 0 : list.size(); }

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View itemView) { super(itemView); }
	}

	public interface FNRecyclerRowCreator<T> {
		void createRecyclerRow(View view, T item, int position);
	}
}
