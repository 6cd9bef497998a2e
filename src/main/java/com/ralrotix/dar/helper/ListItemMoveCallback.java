/*
 * Drives long-press drag reordering of a RecyclerView list, vertical only and without swipe, and
 * forwards each move, drag start and drag end to the adapter given as the contract.
 * ItemTouchHelper calls onSelectedChanged when a drag begins, onMove for each step over another
 * row, and clearView once the row is dropped.
 */
package com.ralrotix.dar.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.foundation.ui.adapter.FNRecyclerAdapter;

public class ListItemMoveCallback extends ItemTouchHelper.Callback
{
	// we can use this interface for any recyclerviewadapter
	public interface ItemTouchHelperContract
	{
		void onRowMoved(int fromPosition, int toPosition);
		
		void onRowSelected(FNRecyclerAdapter.FNRecyclerRowCreator rowCreator);
		
		void onRowClear(FNRecyclerAdapter.FNRecyclerRowCreator rowCreator);
	}
	
	private ItemTouchHelperContract mAdapter;
	
	public ListItemMoveCallback(ItemTouchHelperContract adapter)
	{
		mAdapter = adapter;
	}
	
	@Override
	public boolean isLongPressDragEnabled()
	{
		return true;
	}
	
	@Override
	public boolean isItemViewSwipeEnabled()
	{
		return false;
	}
	
	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
	{
		final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		return makeMovementFlags(dragFlags, 0);
	}
	
	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target)
	{
		// Adapter positions let the adapter reorder its own data; returning true tells
		// ItemTouchHelper the move was applied, so it keeps tracking from the new slot.
		mAdapter.onRowMoved(source.getAdapterPosition(), target.getAdapterPosition());
		return true;
	}
	
	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int i)
	{
	}
	
	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
	{
		// Only the start of a drag reaches the adapter here; the idle state at release is reported
		// through clearView instead.
		if(actionState != ItemTouchHelper.ACTION_STATE_IDLE)
		{
			
			if(viewHolder instanceof FNRecyclerAdapter.FNRecyclerRowCreator)
				mAdapter.onRowSelected((FNRecyclerAdapter.FNRecyclerRowCreator)viewHolder);
			
		}
		
		super.onSelectedChanged(viewHolder, actionState);
	}
	
	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
	{
		super.clearView(recyclerView, viewHolder);
		
		if(viewHolder instanceof FNRecyclerAdapter.FNRecyclerRowCreator)
			mAdapter.onRowClear((FNRecyclerAdapter.FNRecyclerRowCreator)viewHolder);
		
	}
	
}
