/*
 * Presents settings as a grid of square buttons. Choosing a button inflates that page's layout
 * once, caches it, and swaps it into a content container under a shared title bar. onCreate builds
 * the grid from a string array, with a wide image button at position 0 that acts as Back. Each
 * button's Integer tag holds its position, which onClick passes to selectTab, and selectTab
 * indexes pageLayouts and the titles with it. When the app runs under one specific package name,
 * key handling steers D-pad and page keys through the fish list, using a FishRowState on the
 * list's tag and a FishRowTag on each row control, and adds checkbox-dependent focus jumps on
 * other pages. A purchase-change receiver lives from onCreate to onDestroy.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.app.DialogFactory;
import com.meldaren.marineaquarium.app.LocalizedActivity;
import com.meldaren.marineaquarium.app.MarineAquariumActivity;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;

import java.util.HashMap;

public class PreferencesActivity extends LocalizedActivity implements android.view.View.OnClickListener {
    /**
     * Static, so it is shared by every instance and points at whichever one ran onCreate last;
     * page and tab code use it for resources and inflation.
     */
    protected static Context activityContext;
    GridLayout preferenceGrid;
    /**
     * Grid button titles in array order; selectTab reads the title of grid position n as
     * tabTitles[n - 1], because position 0 is the Back button and has no entry here.
     */
    protected String tabTitles[];
    ScrollView containerScrollView;
    private ListView preferenceList;
    private LinearLayout preferenceContent;
    private TextView titleText;
    private PurchaseReceiver receiver;
    private boolean launchedFromApp;
    private AlertDialog exitDialog;
    private AlertDialog resetDialog;
    /**
     * Set in onCreate from the screen width; integer division runs before the float store, so a
     * 1000 px wide screen gives (1000 - 24) / 3 = 325.
     */
    private float columnWidth;
    /**
     * Indexed directly by grid position. An entry of 0 inflates no page; selectTab handles
     * position 0 and the exit title before it reads this array.
     */
    final int[] pageLayouts = {0, R.layout.preference_fish, R.layout.preference_panning,
            R.layout.preference_wireframe, R.layout.preference_crystal, R.layout.preference_bubbles,
            R.layout.preference_bg, R.layout.preference_daydream, R.layout.preference_optimize, 0, R.layout.preference_about
    };

    /**
     * Set to true only by the daydream subclass in onStart.
     */
    boolean dreamMode = false;
    /**
     * Inflated page views keyed by layout resource id, so a page keeps its widget state across tab
     * switches; recreate() starts with an empty cache.
     */
    private HashMap inflatedViews = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        launchedFromApp = getIntent().getBooleanExtra("onApp", false);
        // The no-title feature has to be requested before setContentView, so this call must stay
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.preferences_grid);

        containerScrollView = (ScrollView) findViewById(R.id.container_scroll_view);
        preferenceGrid = (GridLayout) findViewById(R.id.preference_grid);
        LinearLayout titleContainer = (LinearLayout) findViewById(R.id.common_title);

        // The title bar stays hidden while the grid shows; selectTab and showPage make it visible
        // when a page opens.
        titleContainer.setVisibility(View.GONE);

        int width = getResources().getDisplayMetrics().widthPixels;
        columnWidth = (width - 24) / 3;
        int rowPosition = 0;
        // Position 0 is a double-width image button with no label; its click reaches selectTab(0),
        // which calls onBackPressed.
        preferenceGrid.addView(createTabButton(rowPosition, "", R.drawable.settingstank));

        tabTitles = getResources().getStringArray(R.array.prefs_list_grid);
        for (String tabTitle : tabTitles) {
            // The About tab gets an icon above its label sized at columnWidth / 1.6, e.g. 325 /
            // 1.6 gives 203 px. The trial flags choose which drawable is used.
            if (tabTitle.equals(activityContext.getResources().getString(R.string.tab_about))) {
                if (PurchaseManager2.liteTrial || PurchaseManager2.debugOverride) {
                    preferenceGrid.addView(createTabButton(++rowPosition, tabTitle, R.drawable.aboutfish_trial, (int) (columnWidth / 1.6)));
                } else {
                    preferenceGrid.addView(createTabButton(++rowPosition, tabTitle, R.drawable.aboutfish, (int) (columnWidth / 1.6)));
                }

            } else {
                // Every other tab is a plain text button, numbered 1, 2, … in array order.
                preferenceGrid.addView(createTabButton(++rowPosition, tabTitle));
            }
        }

        MarineAquariumActivity.registerActivity(this);
        Button btnBack = (Button) findViewById(R.id.title_btn_up);
        btnBack.setOnClickListener(this);

        preferenceList = (ListView) findViewById(R.id.preference_list);
        preferenceContent = (LinearLayout) findViewById(R.id.preference_content);
        titleText = (TextView) findViewById(R.id.title_text);
        receiver = new PurchaseReceiver(this);
        IntentFilter filter = new IntentFilter(PurchaseManager2.ACTION_PURCHASE_CHANGED);
        // Registered here and unregistered in onDestroy, so its lifetime matches this activity
        // instance.
        registerReceiver(receiver, filter);

        PurchaseManager2.initPurchaseState(this);
        SharedPreferences prefs = this.getSharedPreferences(PurchaseManager2.PREFS_UPDATED_EVENT, Context.MODE_PRIVATE);
        PurchaseManager2.setPreferences(prefs);
    }

    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; that exception is ignored,
        // and nulling the field makes any later call skip this block.
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {

            }
        }
        receiver = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started here and stopped in onPause, so the wake lock is held only while the screen is
        // in front.
        WakeLockManager.getInstance().start();

        Intent intent = getIntent();
        // Coming back from fish details opens the fish page directly, once: a recreate keeps the
        // intent, so the extra is dropped and Back from that page returns to the grid. Otherwise
        // only the currently shown page is refreshed.
        if (!intent.getBooleanExtra("fromFishDetails", false)) {
            refreshContentView();
        } else {
            intent.removeExtra("fromFishDetails");
            showPage(1);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        WakeLockManager.getInstance().stop();
    }
    /**
     * Moves D-pad focus between the two controls of each fish row, with the slider above the
     * detail button. DOWN from a detail button targets the next row's slider; UP from a slider
     * targets the previous row's detail button. UP from a detail button and DOWN from a slider
     * stay within the same row. rowState.selectedPosition is treated as the first visible row, and
     * three rows are treated as visible. Returns true when it handled the key; false lets the
     * default dispatch run.
     */
    private boolean moveFishFocus(int keyCode, View view) {
        ListView fishList = (ListView) findViewById(R.id.fishList);
        FishRowState rowState = (FishRowState) fishList.getTag();

        // While a scroll started here or by the page keys is still pending, the key is consumed
        // without moving focus.
        if (rowState.needsFocus) {
            return true;
        }
        FishRowTag fishRowTag = (FishRowTag) view.getTag();

        int listPosition = fishRowTag.position;
        rowState.focusId = view.getId();


        int selection = rowState.selectedPosition;
        // A DOWN press on the last row's detail button never counts as an edge, so the list does
        // not scroll past its end.
        int lastSelectablePosition = fishList.getCount() - 1;
        boolean onEdge = false;

        if (rowState.focusId == R.id.fish_row_btn_detail) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (listPosition < lastSelectablePosition) {
                    // Edge example: the first visible row is 5 and focus is on row 7's detail
                    // button, so 7 == 5 + 2 and the list must scroll before row 8 can be reached.
                    onEdge = listPosition == (selection + 2);
                }
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (listPosition > 0) {
                    onEdge = listPosition == selection;
                }
            }
        }

        int targetId = (rowState.focusId == R.id.fish_row_btn_detail) ?
                R.id.fish_row_slider : R.id.fish_row_btn_detail;

        // In both edge cases the new first row is listPosition - 1. DOWN on row 7 makes row 6
        // first, and UP on row 5's slider makes row 4 first, so the list scrolls one row either
        // way. The target control is recorded in rowState for use after scrolling.
        if (onEdge) {
            // item is at the edge; need to scroll list
            rowState.needsFocus = true;
            rowState.focusMode = (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) ? 1 : -1;
            rowState.focusId = targetId;
            rowState.selectedPosition = listPosition - 1;

            int duration = (rowState.focusMode == 1) ? 150 : 450;
            fishList.smoothScrollToPositionFromTop(rowState.selectedPosition, 0, duration);
            return true;

        } else {
            // delta is the target's child index among the visible rows. Example: with row 5 first,
            // DOWN from row 6's detail gives 6 - 5 + 1 = 2, which is row 7's slider.
            int delta = listPosition - selection;
            if (rowState.focusId == R.id.fish_row_btn_detail) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    delta++;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                delta--;
            }

            // Example: UP from the slider of row 0 while row 0 is first gives delta = -1.
            if (delta < 0) { // nothing above to move to; consume the key
                return true;
            } else if (delta > 2) { // off-screen
                // The fallback always searches downward, whatever key was pressed.
                View nextFocus = view.focusSearch(View.FOCUS_DOWN);
                if (nextFocus != null) {
                    nextFocus.requestFocus();
                    return true;
                } else {
                    return false;
                }
            }

            // getChildAt counts only visible children, so this is correct only while
            // selectedPosition matches the first visible row.
            View newSelectionView = fishList.getChildAt(delta);
            if (newSelectionView != null) {
                rowState.focusIndex = delta;
                rowState.focusId = targetId;
                View targetView = newSelectionView.findViewById(targetId);
                if (targetView != null) {
                    targetView.requestFocus();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Opens a page by index without the -1 offset that selectTab uses. It reads the title from the
     * prefs_list array instead of prefs_list_grid. onResume calls it with 1 to open the fish
     * layout.
     */
    private void showPage(int index) {
        if (index == 0) {
            onBackPressed();
        } else if (tabTitles[index].equals(activityContext.getResources().getString(R.string.tab_exit))) {
            showExitDialog();
        } else {
            preferenceContent.removeAllViews();
            int resId = pageLayouts[index];
            View view = (View) inflatedViews.get(resId);
            if (view == null) {
                // Inflated with no parent so the cached view can be detached and re-added on later
                // visits.
                inflatedViews.put(resId, View.inflate(activityContext, resId, null));
                view = (View) inflatedViews.get(resId);
            }
            preferenceContent.addView(view);
            String[] listData = activityContext.getResources().getStringArray(R.array.prefs_list);
            findViewById(R.id.common_title).setVisibility(View.VISIBLE);
            titleText.setText(listData[index]);
            ViewGroup container = (ViewGroup) view;
            // Gives focus to the first focusable direct child, so D-pad navigation starts inside
            // the new page.
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child.isFocusable()) {
                    child.requestFocus();
                    break;
                }
            }
            refreshContentView();
        }
    }

    private void showExitDialog() {
        // Created on first use and reused afterwards.
        if (exitDialog == null) {
            exitDialog = DialogFactory.createMessageDialog(this, R.string.exit_dialog_text, new ExitToMainListener(this));
        }
        exitDialog.show();
    }

    private void restartActivity() {
        // Rebuilds the activity through onCreate, which shows the grid again with the title bar
        // hidden and an empty page cache.
        this.recreate();
    }

    /**
     * Only the fish page has anything to refresh. If the container is empty, child0 is null and
     * the instanceof test fails, so nothing happens.
     */
    final void refreshContentView() {
        LinearLayout container = preferenceContent;
        View child0 = container.getChildAt(0);
        if (child0 instanceof FishPreferenceView) {
            ((FishPreferenceView) child0).refreshList();
        }
    }

    Button createTabButton(int position, String label) {
        return createTabButton(position, label, 0, 0);
    }

    Button createTabButton(int position, String label, int iconResource) {
        return createTabButton(position, label, iconResource, 0);
    }

    /**
     * Every button is one column width tall. Position 0 spans two columns, and its width adds the
     * 8 px of margins between them: with a 325 px column it is 325 * 2 + 8 = 658. With
     * iconResource 0 the default background is used; otherwise the icon fills the button as a
     * bottom drawable when iconSize is 0, or sits above the label as an iconSize square.
     */
    Button createTabButton(int position, String label, int iconResource, int iconSize) {
        Button btn = new Button(this);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.setMargins(4, 4, 4, 4);
        int colSpan = 1;
        int width = (int) columnWidth;
        int height = (int) columnWidth;

        if (position == 0) {
            colSpan = 2;
            width = (width * 2) + 8;
            btn.setWidth(width);
        } else {
            btn.setWidth(width);
        }
        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, colSpan, GridLayout.TOP);
        params.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.TOP);
        btn.setHeight(height);
        btn.setLayoutParams(params);


        btn.setPadding(5, 5, 5, 5);
        if (iconResource == 0) {
            btn.setBackgroundResource(R.drawable.button_settings);
        } else {
            Resources res = getResources();
            Drawable icon = res.getDrawable(iconResource);
            btn.setBackgroundColor(Color.BLACK);
            if (iconSize == 0) {
                icon.setBounds(0, 0, width, height);
                btn.setCompoundDrawables(null, null, null, icon);
            } else {
                icon.setBounds(0, 0, iconSize, iconSize);
                btn.setCompoundDrawables(null, icon, null, null);
            }
        }
        // onClick reads this Integer back to pick the tab.
        btn.setTag(Integer.valueOf(position));
        // The size is given in raw pixels because getDimensionPixelSize has already converted the
        // dimension.
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.settings_button_text_size));
        btn.setText(label);
        btn.setTextColor(Color.WHITE);
        // With an empty label the padding is removed so the image reaches the button edges.
        if (label.equals("")) {
            btn.setPadding(0, 0, 0, 0);
        }
        btn.setOnClickListener(this);
        return btn;
    }

    /**
     * position is the grid position: tabTitles is read at position - 1 and pageLayouts at
     * position. Example: position 1 uses tabTitles[0] and preference_fish.
     */
    protected void selectTab(int position) {
        if (position == 0) {
            onBackPressed();
        } else if (tabTitles[position - 1].equals(activityContext.getResources().getString(R.string.tab_exit))) {
            showExitDialog();
        } else {
            LinearLayout commonTitleLayout = (LinearLayout) findViewById(R.id.common_title);
            commonTitleLayout.setVisibility(View.VISIBLE);

            int resId = pageLayouts[position];
            // The daydream page needs API 17 (JELLY_BEAN_MR1). Below that a notice is shown and
            // the method returns before the content changes, so the previous page stays in place.
            if (resId == R.layout.preference_daydream && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Attention");
                builder.setMessage("You have Android " + Build.VERSION.RELEASE + " this feature requires Android OS 4.2 or greater.");
                builder.setPositiveButton("OK", new EmptyDialogClickListener(this));
                builder.show();

                return;
            }


            preferenceContent.removeAllViews();
            View view = (View) inflatedViews.get(resId);
            if (view == null) {
                inflatedViews.put(resId, View.inflate(activityContext, resId, null));
                view = (View) inflatedViews.get(resId);
            }
            preferenceContent.addView(view);
            String[] listData = activityContext.getResources().getStringArray(R.array.prefs_list_grid);
            titleText.setText(listData[position - 1]);
            ViewGroup container = (ViewGroup) view;
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child.isFocusable()) {
                    child.requestFocus();
                    break;
                }
            }

            if (pageLayouts[position] == R.layout.preference_about) {
                // The version TextView exists only after the about layout has been added above.
                // Its text is built from the layout's starting string each time, so revisiting
                // the cached page shows the version once.
                TextView versionText = (TextView) findViewById(R.id.version);
                PackageInfo pInfo;
                try {
                    pInfo = activityContext.getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = pInfo.versionName;
                    String editText = activityContext.getResources().getString(R.string.version) + " " + version;
                    String s = pInfo.packageName;

                    // Only these two package names add a suffix; any other package shows the bare
                    // version.
                    if (s.equals("com.acrodea.fisi")) {
                        editText = editText + " (paid)";
                    } else if (s.equals("com.acrodea.fisi.lite")) {
                        editText = editText + " (free)";
                    }

                    versionText.setText(editText);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();

                }

            }

            refreshContentView();
        }
    }

    boolean isDreamMode() {
        return dreamMode;
    }

    /**
     * Custom navigation runs only for one specific package name and only on key-down. Returning
     * true consumes the key; every unhandled case falls through to the default dispatch at the
     * end.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (getApplicationInfo().packageName.equals("com.meldaren.marineaquarium.cablecloud")) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                View child0 = preferenceContent.getChildAt(0);
                View current = getCurrentFocus();
                int keyCode = event.getKeyCode();

                if (child0 instanceof FishPreferenceView) {
                    // override directional keys for seekbars and fish list
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_PAGE_DOWN:
                            ListView fishList = (ListView) findViewById(R.id.fishList);
                            FishRowState rowState = (FishRowState) fishList.getTag();
                            if (rowState.needsFocus) {
                                // ignore key press, we're in the middle of paging
                                return true;
                            }

                            int p = rowState.selectedPosition;

                            // Page down moves the first row forward by three, capped at 27: from
                            // 26 it goes to 27. From 27 nothing moves, but the key is still
                            // consumed. Both flags are set before scrolling starts.
                            int nextIndex = Math.min(27, (p + 3));
                            if (nextIndex != p) {
                                rowState.selectedPosition = nextIndex;
                                rowState.needsFocus = true;
                                rowState.needsSelection = true;

                                fishList.smoothScrollToPositionFromTop(rowState.selectedPosition, 0, 400);
                            }
                            return true;
                        case KeyEvent.KEYCODE_PAGE_UP:
                            fishList = (ListView) findViewById(R.id.fishList);
                            rowState = (FishRowState) fishList.getTag();
                            if (rowState.needsFocus) {
                                // ignore key press, we're in the middle of paging
                                return true;
                            }
                            p = rowState.selectedPosition;

                            // Page up moves back by three, floored at 0: from 2 it goes to 0.
                            nextIndex = Math.max(0, (p - 3));
                            if (nextIndex != p) {
                                rowState.selectedPosition = nextIndex;
                                rowState.needsFocus = true;
                                rowState.needsSelection = true;
                                fishList.smoothScrollToPositionFromTop(rowState.selectedPosition, 0, 400);
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (current != null && current instanceof SeekBar) {
                                SeekBar seekbar = (SeekBar) current;
                                FishRowTag fishRowTag = (FishRowTag) seekbar.getTag();

                                int p1 = seekbar.getProgress();
                                if (p1 > 0) {
                                    p1--;
                                    // pendingCommit is set before setProgress, so any progress
                                    // listener called from setProgress already sees it. The key is
                                    // consumed even at 0, so LEFT never moves focus off the
                                    // slider.
                                    fishRowTag.pendingCommit = 1;
                                    seekbar.setProgress(p1);
                                }
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (current != null && current instanceof SeekBar) {
                                SeekBar seekbar = (SeekBar) current;
                                FishRowTag fishRowTag = (FishRowTag) seekbar.getTag();
                                int p1 = seekbar.getProgress();
                                int s = seekbar.getMax();
                                // Likewise consumed at the maximum, stepping by one below it.
                                if (p1 < s) {
                                    p1++;
                                    fishRowTag.pendingCommit = 1;
                                    seekbar.setProgress(p1);
                                }

                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // UP and DOWN go to moveFishFocus unless focus is on a ScrollingButton
                            // or on the list itself. If moveFishFocus returns false, default focus
                            // search runs.
                            if (current != null && !(current instanceof ScrollingButton)) {
                                if (!(current instanceof ListView)) {
                                    if (moveFishFocus(keyCode, current)) {
                                        return true;
                                    }
                                }
                            }
                            break;
                    }
                } else if (child0 instanceof SettingsPreferenceView) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // DOWN from the auto-pan checkbox jumps to the speed control only while
                        // auto-pan is checked; when unchecked, default navigation applies.
                        if (current != null && current.getId() == R.id.prefs_autopan) {

                            CheckBox autoPanCheck = (CheckBox) current;

                            if (autoPanCheck.isChecked()) {
                                View speed = findViewById(R.id.prefs_speed);

                                if (speed != null) {
                                    speed.requestFocus();
                                    return true;
                                }
                            }
                        }
                    }
                } else if (child0 instanceof BGPreferenceView) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (current != null) {
                            switch (current.getId()) {
                                // UP from the third background option goes to the second time
                                // value, but only while the second background is checked.
                                case R.id.property_bg3:
                                    CheckBox cb2 = (CheckBox) findViewById(R.id.property_bg2);
                                    if (cb2 != null && cb2.isChecked()) {
                                        View v = findViewById(R.id.prefs_time_value2);

                                        if (v != null) {
                                            v.requestFocus();
                                            return true;
                                        }
                                    }
                                    break;
                            }
                        }
                    }

                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (current != null) {
                            ScrollView scrollContainer = (ScrollView) findViewById(R.id.scrollview_bg_prefs);

                            if (scrollContainer != null) {
                                Integer scrollToY = null;
                                View viewToSelect = null;

                                // DOWN from the last bottom option scrolls down and focuses the
                                // third time value; DOWN from that time value wraps back to the
                                // top option. Any other id leaves scrollToY null, so the key falls
                                // through.
                                switch (current.getId()) {
                                    case R.id.property_bottom_bg3:
                                        scrollToY = scrollContainer.getBottom();
                                        viewToSelect = findViewById(R.id.prefs_time_value3);
                                        break;

                                    case R.id.prefs_time_value3:
                                        scrollToY = scrollContainer.getTop();
                                        viewToSelect = findViewById(R.id.property_top_bg1);
                                        break;

                                }

                                if (scrollToY != null) {
                                    // Posted so the scroll and focus change run after this key
                                    // event has finished dispatching.
                                    scrollContainer.post(new ScrollToViewRunnable(this, scrollContainer, scrollToY, viewToSelect));
                                    return true;
                                }
                            }
                        }
                  }
                } else if (child0 instanceof TankPreferenceView) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // UP from the bubble option goes to the cycle delay control, or to the
                        // cycle clocks option when the cycle-set panel is not visible.
                        if ((current != null) && current.getId() == R.id.preference_bubble) {

                            View cycleFocusTarget = findViewById(R.id.preference_cycledelay);

                            if (cycleFocusTarget != null) {
                                View cycleSetPanel = findViewById(R.id.prefs_cycleset);
                                if (cycleSetPanel.getVisibility() != View.VISIBLE) {
                                    // cycle set hidden, use the clocks option instead
                                    cycleFocusTarget = findViewById(R.id.preference_cycleclocks);
                                }
                                cycleFocusTarget.requestFocus();
                                return true;
                            }
                        }
                    }

                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // DOWN from the cycle clocks checkbox reaches the delay control only while
                        // the box is checked.
                        if ((current != null) && current.getId() == R.id.preference_cycleclocks) {
                            CheckBox cb = (CheckBox) current;
                            if (cb.isChecked()) {
                                View s = findViewById(R.id.preference_cycledelay);
                                if (s != null) {
                                    s.requestFocus();
                                    return true;
                                }
                            }
                        }
                    }
                }

            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * After LEFT or RIGHT on the fish page, stores the id of the focused control in the list's
     * shared row state. ScrollingButton focus is left out, as in dispatchKeyEvent.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (getApplicationInfo().packageName.equals("com.meldaren.marineaquarium.cablecloud")) {
            LinearLayout container = preferenceContent;
            View child0 = container.getChildAt(0);
            if (child0 instanceof FishPreferenceView) {

                // remember which control of the fish row holds focus
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        View current = getCurrentFocus();
                        if (current != null && !(current instanceof ScrollingButton)) {
                            ListView fishList = (ListView) findViewById(R.id.fishList);
                            FishRowState rowState = (FishRowState) fishList.getTag();
                            rowState.focusId = current.getId();
                        }
                        break;
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }




    @Override
    public void onBackPressed() {

        // If the scroll view still has a parent, purchase info is updated and the activity
        // finishes with RESULT_OK and an empty intent. Otherwise the activity is recreated to show
        // the grid.
        if (containerScrollView.getParent() != null) {
            //Get the prefs object
            AquariumPrefs prefs = AquariumPrefs.getInstance();
            prefs.updatePurchaseInfo(this);

            setResult(RESULT_OK, new Intent());
            finish();
        }
        else
        {
            restartActivity();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_up_layout:
            case R.id.title_btn_up:
            case R.id.imageView1:
            case R.id.title_text:
                onBackPressed();
                break;
            default:
                // Every view that is not a title-bar control is treated as a grid button, so it
                // must carry the Integer tag that createTabButton sets.
                selectTab(((Integer) v.getTag()).intValue());
                break;
        }
    }

    /**
     * Rebinds the fish adapter if the fish page is showing, then recreates the activity, which
     * returns the user to the grid.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View childAt = preferenceContent.getChildAt(0);
        if (childAt instanceof FishPreferenceView) {
            ((FishPreferenceView) childAt).bindAdapter();
        }
        this.recreate();
    }

    /**
     * The dialog is created on first use and then reused.
     */
    public void resetSettings(View view) {
        if (resetDialog == null) {
            resetDialog = DialogFactory.createMessageDialog(this, R.string.reset_all_alert, new ResetAllClickListener(this, this));
        }

        resetDialog.show();
    }


}
