/*
 * Lets the user long-press and drag items of a LiveRecycleAdapter to reorder them, or drop them on
 * a trash rectangle to delete them. onSelectedChanged records where a drag starts. Each onMove
 * moves the adapter item and updates the final position. onChildDraw posts EditValueEvents as the
 * dragged view enters or leaves the trash area, and removes the item when it is released there.
 * clearView then reports the completed move and resets both positions. removedToTrash carries the
 * trash outcome from onChildDraw to clearView.
 */
package zenlabex.vilo.im.ui.edit.view.customView.liveRecyclerView;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.edit.event.EditValueEvent;
import zenlabex.vilo.im.ui.edit.filterlist.LiveRecycleAdapter;

import re.vilo.framework.bus.EventBus;
import re.vilo.framework.log.Logger2;

public class LiveItemTouchCallback extends ItemTouchHelper.Callback {
	private final LiveRecycleAdapter adapter;
	/**
	 * Set in onChildDraw on a trash drop and cleared in clearView, which then skips posting
	 * EditValueEvent(0).
	 */
	private boolean removedToTrash;
	private ItemDragListener dragListener;
	/**
	 * Starts as an empty Rect, so no point counts as inside the trash until setTrashArea supplies
	 * real bounds.
	 */
	private Rect trashArea = new Rect();
	/**
	 * -1 means no drag origin has been recorded yet; it is reset to -1 after a trash removal and
	 * in clearView.
	 */
	private int startPosition = -1;
	private int finalPosition = -1;
	private boolean dragging = false;

	public LiveItemTouchCallback(LiveRecycleAdapter adapter) {
		this.adapter = adapter;
	}

	public void setDragListener(ItemDragListener dragListener) {
		this.dragListener = dragListener;
	}

	public void setTrashArea(Rect rect) {
		this.trashArea = rect;
	}

	public boolean isLongPressDragEnabled() {
		return true;
	}

	public boolean isItemViewSwipeEnabled() {
		return true;
	}

	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		Logger2.verbose("CustomLiveView_SimpleItemTouchHelperCallback", "getMovementFlags");
		int movementFlags;
		// Holders with a negative view type, and lists with fewer than two items, get zero flags,
		// so they cannot be dragged or swiped.
		if (viewHolder.getItemViewType() < 0 || this.adapter.getItemCount() < 2) {
			movementFlags = makeMovementFlags(0, 0);
		} else {
			if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			}
			// drag in all four directions, no swipe
			movementFlags = makeMovementFlags(15, 0);
		}
		return movementFlags;
	}

	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder sourceHolder,
			RecyclerView.ViewHolder targetHolder) {
		Logger2.verbose("CustomLiveView_SimpleItemTouchHelperCallback", "onMove from: " + sourceHolder.getAdapterPosition() + " to: " + targetHolder.getAdapterPosition());
		boolean result = false;
		// Only items of the same view type swap; returning false tells ItemTouchHelper the move
		// did not happen.
		if (sourceHolder.getItemViewType() == targetHolder.getItemViewType()) {
			// Keeps the first source, so a chain of moves 2→3, 3→4 records start 2 and final 4.
			if (this.startPosition == -1) {
				this.startPosition = sourceHolder.getAdapterPosition();
			}
			this.finalPosition = targetHolder.getAdapterPosition();
			Logger2.verbose("CustomLiveView_SimpleItemTouchHelperCallback", "onMove mStartPosition: " + this.startPosition + " mFinalPosition: " + this.finalPosition);
			if (this.dragListener != null) {
				// The listener is called before adapter.moveItem, while both holders still report
				// their pre-move positions.
				this.dragListener.onItemMove(sourceHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
			}
			this.adapter.moveItem(sourceHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
			result = true;
		}
		return result;
	}

	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		Logger2.verbose("CustomLiveView_SimpleItemTouchHelperCallback", "onSwiped");
		this.adapter.removeItem(viewHolder.getAdapterPosition());
	}

	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
			int actionState, boolean isCurrentlyActive) {
		int position = viewHolder.getAdapterPosition();
		int[] location = new int[2];
		// Only the view's top-left screen corner is tested against trashArea, not its whole
		// bounds.
		viewHolder.itemView.getLocationOnScreen(location);
		// 2 is ItemTouchHelper.ACTION_STATE_DRAG; swipe and idle states draw nothing here.
		if (actionState == 2) {
			if (this.trashArea.contains(location[0], location[1])) {
				// A negative adapter position means the holder is no longer bound, for example
				// after removal, so no event is posted for it.
				if (position >= 0) {
					EventBus.post(new EditValueEvent(-200, location[1]));
				}
				// While the finger is still down the view is drawn normally; once it is released
				// over the trash, the item is deleted instead of animating back.
				if (isCurrentlyActive || position < 0) {
					super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
				} else {
					// released over the trash area: delete the item
					if (this.startPosition >= 0) {
						this.removedToTrash = true;
						EventBus.post(new EditValueEvent(-203));
						this.adapter.removeItem(viewHolder.getAdapterPosition());
						if (this.dragListener != null) {
							this.dragListener.onItemDismiss(this.startPosition);
						}
						this.startPosition = -1;
					}
				}
			} else if (position >= 0) {
				// Outside the trash the event carries the view's screen y, like the inside case,
				// but with a different code.
				EventBus.post(new EditValueEvent(-201, location[1]));
				super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
			}
		}
	}

	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		switch (actionState) {
		case 2:
			EventBus.post(new EditValueEvent(actionState));
			break;
		}
		// Any non-idle state on an ItemTouchViewHolder marks it selected and records the drag
		// origin if onMove has not already done so.
		if (actionState != 0 && (viewHolder instanceof ItemTouchViewHolder)) {
			this.dragging = true;
			((ItemTouchViewHolder) viewHolder).onItemSelected();
			if (this.dragListener != null) {
				this.dragListener.onItemDragSelected(viewHolder.getAdapterPosition());
			}
			if (this.startPosition == -1) {
				this.startPosition = viewHolder.getAdapterPosition();
			}
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		this.dragging = false;
		if (viewHolder instanceof ItemTouchViewHolder) {
			ItemTouchViewHolder draggableHolder = (ItemTouchViewHolder) viewHolder;
			draggableHolder.onItemClear();
			// removedToTrash is consumed here, so the flag only affects the drag that set it.
			if (!this.removedToTrash) {
				EventBus.post(new EditValueEvent(0));
			} else {
				this.removedToTrash = false;
			}
			if (this.dragListener != null) {
				this.dragListener.onItemClear(viewHolder.getAdapterPosition());
			}
			Logger2.verbose("CustomLiveView_SimpleItemTouchHelperCallback", "clearView onItemMove, mStartPosition:" + this.startPosition + "  mFinalPosition:" + this.finalPosition);
			// Reports (-1, -1) when the holder was removed, never changed position, or has no
			// recorded start; for example, dragging from 1 to 3 reports (1, 3) instead.
			if (viewHolder.getAdapterPosition() < 0 || this.startPosition == this.finalPosition || this.startPosition == -1) {
				draggableHolder.onItemCompleteMove(-1, -1);
			} else {
				draggableHolder.onItemCompleteMove(this.startPosition, this.finalPosition);
				if (this.dragListener != null) {
					this.dragListener.onItemCompleteMove(this.startPosition, this.finalPosition);
				}
				// finalPosition can still be -1 when a drag was selected but onMove never ran, so
				// no statistic is sent then.
				if (this.finalPosition != -1) {
					YoYoAgent.sendEvent(21602);
				}
			}
			this.startPosition = -1;
			this.finalPosition = -1;
		}
	}
}
