/*
 * Shows the fish list and its count title, backed by PurchaseDatabase rows. Column 5 of each row
 * holds that fish's display count. A ListView adapter over PurchaseManager2.secondItems shows the
 * fish, and the title reports how many fish are displayed against a total that starts at 30. The
 * bulk buttons rewrite the displayCount of every PURCHASED row, mark PurchaseManager2 updated,
 * then refresh the list and recount. The counting methods skip the starfish and moray_eel items.
 * openFishDetail opens FishDetailActivity, passing whether the host PreferencesActivity is in
 * dream mode.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.purchase.PurchaseDatabase;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;
import com.meldaren.marineaquarium.purchase.PurchaseState;

public class FishPreferenceView extends DisposableLinearLayout implements View.OnClickListener {
	int totalCount = 30;
	int purchasedCount;
	private TextView countView;
	private ArrayAdapter adapter;	
	Bitmap fishBitmap = null;
	private Context context;
	
	public FishPreferenceView(Context context, AttributeSet attribs) {
		super(context, attribs);
		this.context = context;
	}

	/**
	 * Returns column 5 of the first row for the fish, or -2 when there is no cursor or no row.
	 * That keeps "no row" apart from counts such as -1 written by the random button.
	 */
	final int queryFishCount(String fishId) {	
		int result = -2;
		PurchaseDatabase db = new PurchaseDatabase(context);
		Cursor cursor = db
				.queryPurchased(fishId);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				result = cursor.getInt(5);
			}
			cursor.close();
		}
		db.close();		
		return result;
	}

	/**
	 * The view argument is not read. The total is stored here and also pushed to AquariumPrefs as
	 * a short.
	 */
	private void setTotalCount(TextView view, int val) {
		totalCount = val;
		AquariumPrefs.getInstance().fish.setInfoCount((short)totalCount);	
	}

	/**
	 * Re-saves the fish's first row with the new count, reading order id, state, payload and time
	 * from columns 0, 1, 3 and 4. Nothing is written when there is no row or the order id is null.
	 */
	void updateFishPurchase(String fishId, int nCount){
		PurchaseDatabase db = new PurchaseDatabase(context);
		Cursor cursor = db
		.queryPurchased(fishId);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				String orderId 	= cursor.getString(0);
				int nPurchase	= cursor.getInt(1);
				long nTime      = cursor.getLong(4);
				String payload	= cursor.getString(3);
				
				if ( orderId != null ) {
					db.savePurchase(orderId,fishId,PurchaseState.fromOrdinal(nPurchase),nTime,payload,nCount);
					PurchaseManager2.markUpdated();
				}
			}
			
			cursor.close();
		}
		db.close();		
	}
	
	final void openFishDetail(String fishId){
		Intent i = new Intent(getContext(), FishDetailActivity.class);
		// The cast requires this view to be hosted by a PreferencesActivity.
		i.putExtra("isDaydreamSettings", ((PreferencesActivity)context).isDreamMode());
		i.putExtra("FISH_ID", fishId);
		
		getContext().startActivity(i);
	}
		
	/**
	 * Subtracts from totalCount the positive counts of every row except this fish and the two
	 * skipped items. With a total of 30 and other counts 2, 5 and -1, the result is 30 - 7 = 23;
	 * zero and negative counts are ignored.
	 */
	final int getRemainingCount(String fishId){
		PurchaseDatabase db = new PurchaseDatabase(context);
		int overRemainderCount = 0;
		int remainderCount = 0;
		Cursor cursor = db.queryAllPurchased();
		if (cursor != null) {
			cursor.move(-1);
			while (cursor.moveToNext()) {
				String itemId = cursor.getString(2);
				
				if(!itemId.equals(fishId) && 
					!itemId.equals("starfish") &&
					!itemId.equals("moray_eel")
				){
					int fishCount = 0;
					fishCount = cursor.getInt(5);
					if (fishCount > 0) {
						overRemainderCount = overRemainderCount + fishCount;
					}
				}
			}
			cursor.close();
		}
		remainderCount = totalCount - overRemainderCount;
		db.close();
		return remainderCount;
	}
	
	/**
	 * Sums the positive counts, and any count of -1 sets isOvered. Counts 3 and 4 show 7 with no
	 * suffix. Counts 3, 4 and -1 show the literal 30, plus a remainder suffix of 30 - 7 = 23
	 * because the total differs from 7.
	 */
	final void updateCountTitle() {
		PurchaseDatabase db = new PurchaseDatabase(context);
		int nPurchase = 0;
		purchasedCount = nPurchase;	
		int remainderCount = 0;
		boolean isOvered = false;
		Cursor cursor = db.queryAllPurchased();
		if (cursor != null) {
			cursor.move(-1);
			while (cursor.moveToNext()) {
				int fishCount = 0;
				String itemId = cursor.getString(2);
				
				if( !itemId.equals("starfish") &&
					!itemId.equals("moray_eel")
				){
					fishCount = cursor.getInt(5);
					if (fishCount > 0) {
						purchasedCount = purchasedCount + fishCount;
					}
					if( fishCount == -1 ) {
						isOvered = true;
					}
				}
			}		
			cursor.close();
		}
		if(isOvered) {
			remainderCount = totalCount - purchasedCount;
		}
		
		// The title is searched from the root view, so it can sit outside this layout. When it is
		// absent nothing is shown, but the database is still closed.
		TextView title = (TextView) getRootView().findViewById(R.id.fish_count_title);
		if (title != null) {
			String text = String
					.format(context.getResources().getString(
							R.string.fish_title_counts_1),
							(isOvered ? 30 : purchasedCount));
			if(isOvered && totalCount != purchasedCount ) {
				text += String.format(context.getResources().getString(
						R.string.fish_title_counts_2), remainderCount);
			}
			title.setText(text);
			title.setVisibility(VISIBLE);
		}
		db.close();
	}
	
	/**
	 * Updates only rows whose state column equals PURCHASED's ordinal, then refreshes the list and
	 * title so they match the new counts.
	 */
	private void setDisplayCountAllItem(int nCount) {
			PurchaseDatabase db = new PurchaseDatabase(context);
			ContentValues v = new ContentValues();
			v.put("displayCount",nCount);
			db.updateRows(v, "state=?", new String[] {
						""+ PurchaseState.PURCHASED.ordinal(),
			});
	
			db.close();
			
			PurchaseManager2.markUpdated();
			refreshList();
			updateCountTitle();
	}	
	public void bindAdapter(){
        ListView listView = (ListView) findViewById(R.id.fishList);
        listView.setAdapter(adapter);		
	}
    /**
     * The list tag must be the FishRowState set in onFinishInflate, and the context must be an
     * Activity. If the list itself has focus, only the data is refreshed. If a ScrollingButton has
     * focus, the saved position is also restored. Otherwise a FishRowFocusRunnable is posted to
     * run after the list lays out.
     */
    public void refreshList() {
        final ListView listView = (ListView)findViewById(R.id.fishList);
        FishRowState tag = (FishRowState)listView.getTag();

        View focusedView = ((Activity)context).getCurrentFocus();
        boolean focused = focusedView != null;
        
        if (focused) {
            if (focusedView instanceof ListView) {
                adapter.notifyDataSetChanged();
                return;
            } else if (focusedView instanceof ScrollingButton) {
                adapter.notifyDataSetChanged();
                listView.setSelectionFromTop(tag.selectedPosition, 0);
                return;
            }
        }

        adapter.notifyDataSetChanged();
        listView.setSelectionFromTop(tag.selectedPosition, 0);
        listView.post(new FishRowFocusRunnable(this, listView, tag));
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() {
        if (resource != null) {
            resource.a();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.ViewGroup#onAttachedToWindow()
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateCountTitle();
    }
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.allonBtn:
    			// Every purchased row is set to 1, then blue_damsel and yellow_tang are raised to
    			// 2. The title is recounted after those overrides, and the total is taken from
    			// AquariumPrefs.checkDisplayFishCount.
    			setDisplayCountAllItem(1);
		        updateFishPurchase("blue_damsel",2);
				updateFishPurchase("yellow_tang",2);
				updateCountTitle();
				int nFishCount = AquariumPrefs.getInstance().checkDisplayFishCount();
				setTotalCount(countView, nFishCount);
    		break;
    	case R.id.alloffBtn:
			setDisplayCountAllItem(0);
    		break;
    	case R.id.allranBtn:
			// Writing -1 to every row makes updateCountTitle take its isOvered branch.
			setDisplayCountAllItem(-1);
    		break;
    	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
		final ListView listView = (ListView) findViewById(R.id.fishList);
    	listView.setItemsCanFocus(true);

        // Starts with no pending focus; refreshList and the focus runnable read this state from
        // the list tag.
        FishRowState state = new FishRowState(this);
        state.needsFocus = false;
        state.focusMode = 0; 
        state.focusId = 0;
        state.focusIndex = 0;
        listView.setTag(state);

        listView.setOnScrollListener(new FishListScrollListener(this, listView));

        adapter = new FishListAdapter(this, getContext(),
                R.layout.fish_list_row, 0, PurchaseManager2.secondItems);
		bindAdapter();

		// Each inflation resets the total to 30 and pushes it to AquariumPrefs.
		setTotalCount(countView, 30);
		
		((Button) findViewById(R.id.allonBtn)).setOnClickListener(this);
		((Button) findViewById(R.id.alloffBtn)).setOnClickListener(this);
		((Button) findViewById(R.id.allranBtn)).setOnClickListener(this);
    }

}
