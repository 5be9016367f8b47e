/*
 * Keeps the wallpaper's settings in one shared instance: each value lives in a field of a
 * sub-object and is mirrored as a row in an SQLite table, keyed by the ordinal of a Prefs constant
 * and holding the value as a string. init opens the database, seeds a row for every Prefs constant
 * from the in-memory defaults when the table is empty, then reads each row back through initData,
 * which parses the string into the matching field. After loading it turns off the crystal for one
 * clock and wireframe combination and rebuilds the fish name lists from the purchase database.
 * Setters here write a changed value with updatePrefs and then call Notify.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import com.meldaren.marineaquarium.purchase.PurchaseDatabase;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;
import com.meldaren.marineaquarium.purchase.PurchaseState;

public class AquariumPrefs extends PrefsBase {

	static final int DATABASE_VERSION = 3;

	  public static final String KEY_ROWID = "_id";
	  /**
	   * Despite the name, this column holds the Prefs ordinal as an integer, because insertPrefs
	   * and updatePrefs put the int id here.
	   */
	  public static final String KEY_NAME   = "prefs_id";
	  public static final String KEY_VALUE = "value";

	  public static final String DATABASE_NAME_FULL = "maprefs.db";
	  public static final String DATABASE_TABLE_FULL = "maprefs";

	  public static final String DATABASE_NAME_SS = "maprefs_ss.db";
	  public static final String DATABASE_TABLE_SS = "maprefs_ss";


	  /**
	   * Not final, so the table can be switched to the _SS names; insertPrefs, fetchAllPrefs and
	   * updatePrefs read DATABASE_TABLE each time they run.
	   */
	  public static String DATABASE_NAME = DATABASE_NAME_FULL;

	  public static String DATABASE_TABLE = DATABASE_TABLE_FULL;

	  private static final String TAG = "MAPrefsDatabase";
	  
	  /**
	   * Marker written into fish.names for each random purchase and for each slot padded up to the
	   * fish count.
	   */
	  static final String RANDOM = "<Random>";

	  /**
	   * The stored keys: each value is saved under its ordinal, so new keys go at the end.
	   */
	  public enum Prefs {
		  Prefs_bubble_onoff, Pfres_bubble_level, prefs_tank_crystal, Prefs_panning_onoff, Prefs_panning_speed,
		  Prefs_clock_mode, Prefs_clock_hour24, Prefs_clock_cycle, Prefs_clock_delay,
		  Prefs_bg_enable1, Prefs_bg_top1, Prefs_bg_bottom1, Prefs_bg_duration1,
		  Prefs_bg_enable2, Prefs_bg_top2, Prefs_bg_bottom2, Prefs_bg_duration2,
		  Prefs_bg_enable3, Prefs_bg_top3, Prefs_bg_bottom3, Prefs_bg_duration3,
		  Prefs_setting_sleep, Prefs_fish_total, Prefs_wire_frame, Prefs_performance, Prefs_wirecolor,
		  Prefs_digitalclockcolor, Prefs_clock_digital, Prefs_clock_analog, Prefs_clock_calendar,
		  Prefs_tank_devMode, Prefs_message_daydream, Prefs_digitalclockwirecolor,
		  Prefs_clock_digitalswap, Prefs_clock_modeswap, Prefs_clock_hour24swap, prefs_tank_crystalswap,
		  Prefs_clock_cycleswap, Prefs_message_trial, Prefs_install_datetime, Prefs_wallpaper_orientation,
		  Prefs_optimize_battery_enabled, Prefs_optimize_battery_prc, Prefs_optimize_battery_min,
		  Prefs_optimize_battery_action, Prefs_optimize_heat_enabled, Prefs_optimize_heat_deg,
		  Prefs_optimize_heat_min, Prefs_optimize_heat_action
	  }

	  /**
	   * Stored by ordinal; the clock mode spinner lists every mode after none_clockMode.
	   */
	  public enum clockMode {
		  /**
		   * initData reads a stored mode with clockMode.values()[n], so a stored number outside 0
		   * to 3 throws ArrayIndexOutOfBoundsException during init.
		   */
		  none_clockMode, digital_clockMode, analog_clockMode, cycle_clockMode
	  }

	  /**
	   * Null until open runs and reset to null by deInit; while mDb is null, insertPrefs returns
	   * -1, fetchAllPrefs returns null and updatePrefs returns false.
	   */
	  private PrefsDbHelper mDbHelper;
	    private SQLiteDatabase mDb;
	    /**
	     * Set by init and used later by checkDisplayFishCount and the no-argument screensaver
	     * methods, so those need init to have run first.
	     */
	    private Context mContext;
	    
	  /**
	   * Created eagerly with the private constructor; every caller shares this object and its open
	   * database.
	   */
	  public static final AquariumPrefs instance =
            new AquariumPrefs();

	  int level;

	private AquariumPrefs() {

    }
	
	
    public static AquariumPrefs getInstance() {
        return instance;
    }
	
	/**
	 * The value 0 is what gets seeded into the sleep row when the table is empty.
	 */
	private int sleepMode = 0;
	
	private Boolean messageDayDreamShowed = false;
	
	private Boolean messageTrialShowed = false;
	
	
	
	/**
	 * Stays 0 until a row is loaded or setInstallDatetime is called; it is stored as the decimal
	 * string of the long.
	 */
	private Long installDatetime = (long) 0;


	/**
	 * These sub-objects get their defaults from the constructor arguments; the field values they
	 * hold when init finds an empty table become the seeded row values.
	 */
	LightingPrefs lighting = new LightingPrefs(this);
	
	BubblePrefs bubbles = new BubblePrefs(this, true, (short) 0);
	
	OrientationPrefs wallpaper = new OrientationPrefs(this, (short) -1);
	
	FishPrefs fish = new FishPrefs(this);
	
	TankPrefs tank = new TankPrefs(this, true);
	
	LayoutPrefs layout = new LayoutPrefs(this);
	
	AdvancedPrefs advanced = new AdvancedPrefs(this);
	
	OptimizePrefs optimize = new OptimizePrefs(this);
	
	PanningPrefs panning = new PanningPrefs(this, true, 12);
	
	ClockPrefs clock = new ClockPrefs(this, true, false, false);
	
	BackgroundPrefs backgrounds = new BackgroundPrefs(this, Color.argb(255, 70, 130, 204),
			Color.argb(255, 0, 46, 0));
	
	 /**
	  * Runs after every load, so it sees the stored clock mode and wireframe level; cycle clock
	  * mode together with wireframe level 1 gets the crystal turned off through setCrystal.
	  */
	 private void forceIncompatibleSettingsSetInPreviousVersions() {
		 
		 if ((clock.display.mode == clockMode.cycle_clockMode) && (wireframe.wireframe == 1)) {//cyclemode + wireframe
			 setCrystal(false);
		 }		 

	 }
	
	/**
	 * Level 0 means off; setWireFrame swaps clock settings only when moving between 0 and a
	 * nonzero level.
	 */
	WireFramePrefs wireframe = new WireFramePrefs(this, 0);
	
	
	PerformancePrefs performance = new PerformancePrefs(this);
	
	WireColor wirecolor = new WireColor(this, Color.argb(255, 190, 76, 19));
	
	/**
	 * Both clock colors use the same class and are told apart by the Prefs key passed in.
	 */
	DigitalClockColor digitalclockcolor = new DigitalClockColor(this,
			Color.argb(255, 108, 160, 190), Prefs.Prefs_digitalclockcolor);
	
	DigitalClockColor digitalclockwirecolor = new DigitalClockColor(this,
			Color.argb(255, 190, 76, 19), Prefs.Prefs_digitalclockwirecolor);

	/**
	 * Holds the clock and crystal values captured when wireframe is turned on, so setWireFrame can
	 * restore them when it is turned off.
	 */
	SwapPrefs swap = new SwapPrefs(this);
	
	/**
	 * Has two modes chosen by prefs: with null it inserts the current field value as a new row
	 * (seeding); otherwise it parses the stored string into the field. Booleans use
	 * Boolean.parseBoolean, so any string other than "true" in any case reads as false; numeric
	 * parses throw NumberFormatException on a bad string, and that stops init. A constant with no
	 * case falls to default and is neither stored nor read.
	 */
	private  void initData(Prefs type, String prefs) {

    	switch (type) {
    	
	        case Prefs_bubble_onoff:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(bubbles.onoff));
	    		}
	    		else {
	    			bubbles.onoff = Boolean.parseBoolean(prefs);	  
	    		}
	    		break;

	        case Pfres_bubble_level:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(bubbles.level));
	    		}
	    		else {
	    			bubbles.setLevel(Short.parseShort(prefs));
	    		}
	    		break;  
        	
	        case prefs_tank_crystal:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(tank.dimCrystal));
	    		}
	    		else {
	    					    			
	    			tank.dimCrystal = Boolean.parseBoolean(prefs);
	    		}
	    		break;  
	    		
        	case Prefs_panning_onoff:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(panning.automode));
	    		}
	    		else {
	    			panning.automode = Boolean.parseBoolean(prefs);
	    		}
        		break;
        		
        	case Prefs_panning_speed:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(panning.speed));
	    		}
	    		else {
	    			panning.speed = Integer.parseInt(prefs);
	    		}
        		break;
        		
        	case Prefs_clock_mode:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(clock.display.mode.ordinal()));
	    		}
	    		else {
	    			// The mode is stored as its ordinal, so "3" reads back as cycle_clockMode.
	    			clock.display.mode = clockMode.values()[Integer.parseInt(prefs)];
	    		}
	        	// This runs for both seeding and loading. The recursive call takes the parse
	        	// branch, so it sets tank.dimCrystal only in memory and leaves the stored crystal
	        	// row unchanged.
	        	if (clock.display.mode == clockMode.none_clockMode) { //no clock mode turns the crystal off
	        		initData(Prefs.prefs_tank_crystal, "false");
	        	}
        		break;
   		
        	case Prefs_clock_hour24:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(clock.display.hours24));
	    		}
	    		else {
	    			clock.display.hours24 = Boolean.parseBoolean(prefs);
	    		}
        		break;
        		 
        	case Prefs_clock_cycle:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(clock.display.cycleClocks));
	    		}
	    		else {
	    			clock.display.cycleClocks = Boolean.parseBoolean(prefs);
	    		}
        		break;
        		
        	case Prefs_clock_delay:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(clock.display.cycleDelay));
	    		}
	    		else {
	    			clock.display.cycleDelay = Integer.parseInt(prefs);
	    		}
        		break;
        		
        	case Prefs_bg_enable1:
	        	if (prefs == null) {
	    			// specs indexes 0, 1 and 2 correspond to the keys ending in 1, 2 and 3; for
	    			// each, sections[0] is the top color and sections[1] the bottom.
	    			insertPrefs(type.ordinal(), String.valueOf(backgrounds.specs[0].enabled));
	    		}
	    		else {
	    			backgrounds.specs[0].enabled = Boolean.parseBoolean(prefs);
	    		}
        		break;
       		
        	case Prefs_bg_top1:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(backgrounds.specs[0].sections[0].getColor()));
	    		}
	    		else {
	    			backgrounds.specs[0].sections[0].color.setColor(Integer.parseInt(prefs));
	    		}
        		break;
        					
          	case Prefs_bg_bottom1:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(backgrounds.specs[0].sections[1].getColor()));
	    		}
	    		else {
	    			backgrounds.specs[0].sections[1].color.setColor(Integer.parseInt(prefs));
	    		}
        		break;
        		
           	case Prefs_bg_duration1:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(backgrounds.specs[0].duration));
	    		}
	    		else {
	    			// Durations are stored as float strings, so a value like "12.5" loads;
	    			// setBackgroundDuration passes whole numbers.
	    			backgrounds.specs[0].duration = Float.parseFloat(prefs);
	    		}
        		break;
        		
        	case Prefs_bg_enable2:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(backgrounds.specs[1].enabled));
	    		}
	    		else {
	    			backgrounds.specs[1].enabled = Boolean.parseBoolean(prefs);
	    		}
        		break;
       		
        	case Prefs_bg_top2:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(backgrounds.specs[1].sections[0].getColor()));
	    		}
	    		else {
	    			backgrounds.specs[1].sections[0].color.setColor(Integer.parseInt(prefs));
	    		}
        		break;
                	
           	case Prefs_bg_bottom2:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(backgrounds.specs[1].sections[1].getColor()));
	    		}
	    		else {
	    			backgrounds.specs[1].sections[1].color.setColor(Integer.parseInt(prefs));
	    		}
        		break;
        		
        	case Prefs_bg_duration2:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(backgrounds.specs[1].duration));
	    		}
	    		else {
	    			backgrounds.specs[1].duration = Float.parseFloat(prefs);
	    		}
        		break;
        		 
        	case Prefs_bg_enable3:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(backgrounds.specs[2].enabled));
	    		}
	    		else {
	    			backgrounds.specs[2].enabled = Boolean.parseBoolean(prefs);
	    		}
        		break;
        		
        	case Prefs_bg_top3:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(backgrounds.specs[2].sections[0].getColor()));
	    		}
	    		else {
	    			backgrounds.specs[2].sections[0].color.setColor(Integer.parseInt(prefs));
	    		}
        		break;
        		
           	case Prefs_bg_bottom3:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(backgrounds.specs[2].sections[1].getColor()));
	    		}
	    		else {
	    			backgrounds.specs[2].sections[1].color.setColor(Integer.parseInt(prefs));
	    		}
        		break;
        				
        	case Prefs_bg_duration3:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(backgrounds.specs[2].duration));
	    		}
	    		else {
	    			backgrounds.specs[2].duration = Float.parseFloat(prefs);
	    		}
        		break;
        		
        	case Prefs_setting_sleep:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(sleepMode));
	    		}
	    		else {
	    			// Goes through the setter: because sleepMode starts at 0, loading a nonzero
	    			// value also rewrites the row and calls Notify, while loading 0 only passes
	    			// the mode to WakeLockManager.
	    			this.setSleepMode(Integer.parseInt(prefs));
	    		}
        		break;
        		
        	case Prefs_fish_total:
        		// The purchase database wins over the stored count. When checkDisplayFishCount
        		// returns more than 0, that sum is written to the row and used; for example,
        		// purchases with counts 2 and -1 give 3. The stored or seeded value is used only
        		// when the sum is 0. mContext is already set by init when this runs.
        		int sum = checkDisplayFishCount();
        		if (sum > 0) {
        			// On the first empty-table pass no row exists yet to update, so it is inserted.
        			if (!updatePrefs(type.ordinal(), String.valueOf(sum)))
        				insertPrefs(type.ordinal(), String.valueOf(sum));
        			// Narrowed to short, as infoCount is declared.
        			fish.infoCount = (short) sum;
        		}
                else if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(fish.infoCount));
	    		}
	    		else {
	    			 fish.infoCount = Short.parseShort(prefs);
	    		}

        		break;        
        		
        	case Prefs_wire_frame:
        		
        		
	        	if (prefs == null)
	    		{
	    			insertPrefs(type.ordinal(), String.valueOf(wireframe.wireframe));
	    		}
        		
	    		else {
	 
	    			// A stored "false" reads as level 0; any other value must be an integer
	    			// string.
	    			if ((prefs.compareTo("false")) == 0) {
	    				wireframe.wireframe = 0;
	    			}
	    			else {
	    			wireframe.wireframe = Integer.parseInt(prefs);
	    			}
	    		}
        		break;
        	
        	case Prefs_performance:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(performance.performance));
	    		}
	    		else {	    			
	    			if ((prefs.compareTo("false")) == 0) {
	    				performance.performance = 0;
	    			}
	    			else {
	    			performance.performance = Integer.parseInt(prefs);
	    			}
	 	    		}
	    		break;
	    		
        	case Prefs_wirecolor:
        		if (prefs == null) {
	    			// A color is saved as its signed decimal int; an opaque color such as
	    			// argb(255, 190, 76, 19) is 0xFFBE4C13, written as -4305901, which
	    			// Integer.parseInt reads back unchanged.
	    			insertPrefs(type.ordinal(), String.valueOf(wirecolor.getColor()));
	    		}
	    		else {
	    			wirecolor.setColor(Integer.parseInt(prefs));
	    		}
        	   	break;

        	case Prefs_digitalclockcolor:
        		if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(digitalclockcolor.getColor()));
	    		}
	    		else {
	    			digitalclockcolor.setColor(Integer.parseInt(prefs));
	    		}
        	   	break;
 
	    	case Prefs_clock_digital:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(clock.display.clockDigital));
	    		}
	    		else {
	    			clock.display.clockDigital = Boolean.parseBoolean(prefs);
	    		}
	    		break;
	    		
	    	case Prefs_clock_analog:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(clock.display.clockAnalog));
	    		}
	    		else {
	    			clock.display.clockAnalog = Boolean.parseBoolean(prefs);
	    		}
	    		break;
	    		
	    	case Prefs_clock_calendar:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(clock.display.clockCalendar));
	    		}
	    		else {
	    			clock.display.clockCalendar = Boolean.parseBoolean(prefs);
	    		}
	    		break;

	    	case Prefs_tank_devMode:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(tank.devMode));
	    		}
	    		else {
	    			tank.devMode = Boolean.parseBoolean(prefs);
	    		}
	    		break;
        	
        	case Prefs_message_daydream:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(messageDayDreamShowed.booleanValue()));
	    		}
	    		else {
	    			messageDayDreamShowed = Boolean.parseBoolean(prefs);
	    		}
        	   	break;

        	case Prefs_digitalclockwirecolor:
        		if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(digitalclockwirecolor.getColor()));
	    		}
	    		else {
	    			digitalclockwirecolor.setColor(Integer.parseInt(prefs));
	    		}
        	   	break;
        	   	
        	case Prefs_clock_digitalswap:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(swap.clockDigital));
	    		}
	    		else {
	    			swap.clockDigital = Boolean.parseBoolean(prefs);
	    		}
	    		break;
	    		
	    	 case Prefs_clock_modeswap:
	         	if (prefs == null) {
	     			insertPrefs(type.ordinal(), String.valueOf(swap.mode.ordinal()));
	     		}
	     		else {
	     			// Read by ordinal in the same way as Prefs_clock_mode, with the same 0 to 3
	     			// range.
	     			swap.mode = clockMode.values()[Integer.parseInt(prefs)];
	     			
	     		}
	         	break;
		    		
	    	case Prefs_clock_hour24swap:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(swap.hours24));
	    		}
	    		else {
	    			swap.hours24 = Boolean.parseBoolean(prefs);
	    		}
	    		break;
	    		
	    	case prefs_tank_crystalswap:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(swap.crystal));
	    		}
	    		else {
	    			swap.crystal = Boolean.parseBoolean(prefs);
	    		}
	    		break;
	    	
	    	case Prefs_clock_cycleswap:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(swap.cycleClocks));
	    		}
	    		else {
	    			swap.cycleClocks = Boolean.parseBoolean(prefs);
	    		}
	    		break;	    		
	    		
	    	
	    	case Prefs_message_trial:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(messageTrialShowed.booleanValue()));
	    		}
	    		else {
	    			messageTrialShowed = Boolean.parseBoolean(prefs);
	    		}
        	   	break;
        	   	
	    	case Prefs_install_datetime:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(installDatetime.longValue()));
	    		}
	    		else {
	    			installDatetime = Long.parseLong(prefs);
	    		}
        	   	break;
        	   	
	    	case Prefs_wallpaper_orientation:
	        	if (prefs == null) {
	    			insertPrefs(type.ordinal(), String.valueOf(wallpaper.orientation));
	    		}
	    		else {
	    			wallpaper.setOrientation( (Short.parseShort(prefs)));
	    		}
        	   	break;	    		
	    	
        	   	
	    	case Prefs_optimize_battery_enabled	:
        		if (prefs == null) {
        			insertPrefs(type.ordinal(), String.valueOf(optimize.batteryPrefs.enabled));
        		}
        		else {
        			optimize.batteryPrefs.setEnabled(Boolean.parseBoolean(prefs));
        		}
        		break;
        		
        	case Prefs_optimize_battery_prc:
        		if (prefs == null) {
        			insertPrefs(type.ordinal(), String.valueOf(optimize.batteryPrefs.percent));
        		}
        		else {
        			optimize.batteryPrefs.setPercent(Short.parseShort(prefs));
        		}
        		break;
        		
        	case Prefs_optimize_battery_min:
        		if (prefs == null) {
        			insertPrefs(type.ordinal(), String.valueOf(optimize.batteryPrefs.minimum));
        		}
        		else {
        			optimize.batteryPrefs.setMinimum(Short.parseShort(prefs));
        		}
        		break;
        		
        	case Prefs_optimize_battery_action:
        		if (prefs == null) {
        			insertPrefs(type.ordinal(), String.valueOf(optimize.batteryPrefs.action.ordinal()));
        		}
        		else {        			
        			// The battery action is stored by ordinal, while the heat action below is
        			// stored by name, so the two rows use different formats for the same enum.
        			optimize.batteryPrefs.setAction(HeatAction.values()[Integer.parseInt(prefs)]);
        		}
        		break;
        		
        	case Prefs_optimize_heat_enabled:
        		if (prefs == null) {
        			insertPrefs(type.ordinal(), String.valueOf(optimize.heatPrefs.enabled));
        		}
        		else {
        			optimize.heatPrefs.setEnabled(Boolean.parseBoolean(prefs));
        		}
        		break;
        		
        	case Prefs_optimize_heat_deg:
        		if (prefs == null) {
        			insertPrefs(type.ordinal(), String.valueOf(optimize.heatPrefs.degrees));
        		}
        		else {
        			// Parsed as a float and rounded, so a stored "37.6" loads as 38.
        			optimize.heatPrefs.setDegrees((short) Math.round(Float.parseFloat(prefs)));
        		}
        		break;
        		
        	case Prefs_optimize_heat_min:
        		if (prefs == null) {
        			insertPrefs(type.ordinal(), String.valueOf(optimize.heatPrefs.minimum));
        		}
        		else {
        			optimize.heatPrefs.setMinimum(Short.parseShort(prefs));
        		}
        		break;
        		
        	case Prefs_optimize_heat_action:
        		if (prefs == null) {
        			// Written with toString and read with valueOf, so the stored text must match a
        			// constant name exactly or valueOf throws IllegalArgumentException.
        			insertPrefs(type.ordinal(), optimize.heatPrefs.action.toString());
        		}
        		else {        			
        			optimize.heatPrefs.setAction(HeatAction.valueOf(prefs));
        		}
        		break;

        	default:
        		break;
    	}
    	
    }
	 
	 /**
	  * Creates the helper and the writable database only the first time; later calls reuse them.
	  * It returns true in every case, so the caller's check always passes.
	  */
	 private boolean open(Context context) {
		 if (mDbHelper == null) {
		        mDbHelper = new PrefsDbHelper(this, context);
		        mDb = mDbHelper.getWritableDatabase();
		 }
		 
         return true;
	    }
	 
	 /**
	  * Closes and clears both, so the mDb check in init no longer returns early and the next init
	  * reopens and reloads everything.
	  */
	 public void deInit() {
		 if (mDb != null) {
		    mDb.close();
		 }
		 mDb = null;
		  
		 if (mDbHelper != null) {
		    mDbHelper.close();
		 }
		 mDbHelper = null;
	 }
		 
	 /**
	  * Adds a new row on every call and returns its row id, or -1 when the database is not open or
	  * the insert fails. It does not look for an existing row with the same key, which is why the
	  * fish total case tries updatePrefs first.
	  */
	 public long insertPrefs(int id, String data) {
	        
	        if (mDb == null)
	            return -1;
	        
	        ContentValues initialValues = new ContentValues();
	        initialValues.put(KEY_NAME, id);
	        initialValues.put(KEY_VALUE, data);
	        
	        return mDb.insert(DATABASE_TABLE, null, initialValues);
	 }
	 

	 public Cursor fetchAllPrefs() {
	        
	        if (mDb == null)
	            return null;
	        
	        // The column order set here is what init relies on: index 1 is the key and index 2 is
	        // the value.
	        return mDb.query(DATABASE_TABLE, new String[] 
	            {KEY_ROWID, KEY_NAME, KEY_VALUE},null,null,null,null,null);
	 }
	 
	 /**
	  * Matches rows by key through a WHERE clause built from the int. It returns true only if at
	  * least one row changed, so false means either the database is closed or no row exists for
	  * that key.
	  */
	 public boolean updatePrefs(int id, String data)  {
		  if (mDb == null)
		      return false;
	      ContentValues initialValues = new ContentValues();
	      initialValues.put(KEY_NAME, id);
	      initialValues.put(KEY_VALUE, data);
	      int res = mDb.update(DATABASE_TABLE, initialValues, KEY_NAME + "=" + id, null);
	        
	      if (res > 0)
	    	  return true;

	      return false;
	 }
	 
	 /**
	  * Passing first as true clears mContext, so the guard below does not return early and all
	  * rows are read again. Because mDbHelper already exists, open reuses the database that is
	  * already open.
	  */
	 public void init(Context context, boolean first) {
		 if (first) {
			 mContext = null;
		 }
		 
		 init(context);
	 }
	 
	 public void init(Context context) {
		  int x;

	      //Initialize only once until the context is reset or deInit closed the database
		  if ((mContext != null) && (mDb != null)) {
			  return;
		  }
		  
    	  // Set before open and loading, because the fish total case calls checkDisplayFishCount,
    	  // which uses mContext.
    	  mContext = context;
		  
    	  if(open(context)) {

	    	  Cursor cur = fetchAllPrefs();
	    	  
	    	  // Seeding inserts rows in enum order; Prefs_fish_total may update instead of insert,
	    	  // and the clock mode case can change the crystal field in memory.
	    	  if (cur.getCount() == 0) {
	    		  //If there is no data in the DB, then insert it so that the initializing below
	    		  //does not have to check for null values.
	    		  Prefs[] values = Prefs.values();
	    		  for (Prefs pre : values) {
	    			  initData(pre, null);
	    		  }
	    	  }
	    	  cur.close();
    	  
	    	  // The table is queried again so that freshly seeded rows also pass through the parse
	    	  // branch of initData.
	    	  cur = fetchAllPrefs();
	    	  cur.moveToFirst();
	    	  
			  String  value;
			  
			  int prefs;

			  // With an empty cursor the loop runs zero times and the fields keep their defaults.
			  for(x=0;x<cur.getCount();x++,cur.moveToNext())
			  {
				  prefs = cur.getInt(1);
				  value = cur.getString(2);
				  // The stored key is the enum ordinal, so reordering or inserting constants in
				  // the middle of Prefs remaps every saved value; new keys must go
				  // at the end.
				  initData(Prefs.values()[prefs], value);
			  }
			  cur.close();		 

	    	}
    	  
    	  // Runs after loading so that it acts on stored values rather than defaults.
    	  forceIncompatibleSettingsSetInPreviousVersions();
    	  
    	  // Runs last because the padding with random fish uses fish.infoCount as loaded above.
    	  this.updatePurchaseInfo(context);
	 }

	
	public boolean isBubbleOn() {
		return bubbles.onoff;
	}
	
	
	public void setBubbleVolume(short value) {
		bubbles.setLevel(value);
		}
	
	public int getBubbleVolume() {
		return bubbles.level;
		}
	
	public void setPanOnOff(boolean onoff) {
		panning.setAutomode(onoff);
	}
	
	public void setPanSpeed(int speed) {
		panning.setSpeed(speed);
	}
	
	public void setClockMode(clockMode mode) {		
		clock.display.setClockMode(mode);
	}
	
	public void setCycleClocks(boolean newval) {
		clock.display.setCycleClocks(newval);
	}
	
	public void setDevMode(boolean value) {
		tank.devMode = value;
	}
	
	public boolean getDevMode() {
		return tank.devMode;
	}
	
	public void setCrystal(boolean value) {
		tank.setCrystal(value); 
	}
	
	/**
	 * A disabled background keeps its duration unchanged; number indexes specs, 0 to 2, and a
	 * value outside that range throws.
	 */
	public void setBackgroundDuration(int number, int duration) {
		if (backgrounds.specs[number].enabled == false) {
			return;
		}
		backgrounds.specs[number].setDuration(duration);
	}
	
	/**
	 * When going from 0 to any nonzero level, saves the digital flag, mode, 24-hour flag, crystal
	 * and cycle flag into swap, writes each to its row, turns cycling off and calls Notify. When
	 * going from nonzero to 0, it restores those values through their setters. A change between
	 * two nonzero levels does neither. At level 1 a crystal with an analog clock is turned off and
	 * the mode set to none; for example, going from 0 to 1 with the crystal on and digital off
	 * saves crystal true, then clears it, and going back to 0 turns it on again.
	 */
	public void setWireFrame(int value) {
		
		 int wire = wireframe.getWireFrame();
		 
		 if (wire == 0 && value != 0) {// not wireframe to wireframe
			 swap.clockDigital = clock.display.clockDigital;
			 updatePrefs(Prefs.Prefs_clock_digitalswap.ordinal(), String.valueOf(swap.clockDigital));//store change permanently

			 swap.mode = clock.display.mode;
			 updatePrefs(Prefs.Prefs_clock_modeswap.ordinal(), String.valueOf(swap.mode.ordinal()));			
			 
			 swap.hours24 = clock.display.hours24;
			 updatePrefs(Prefs.Prefs_clock_hour24swap.ordinal(), String.valueOf(swap.hours24));	
			 
			 swap.crystal = tank.dimCrystal;
			 updatePrefs(Prefs.prefs_tank_crystalswap.ordinal(), String.valueOf(swap.crystal));	

			 swap.cycleClocks = clock.display.cycleClocks;
			 updatePrefs(Prefs.Prefs_clock_cycleswap.ordinal(), String.valueOf(swap.cycleClocks));	
			 
			 clock.display.setCycleClocks(false);

			 Notify();
			 
		 }   
		 else if (wireframe.getWireFrame() != 0 && value == 0) { //wireframe to not wireframe
			 clock.display.setClockDigital(swap.clockDigital);
			 clock.display.setClockMode(swap.mode);
			 clock.display.setHours24(swap.hours24);
			 tank.setCrystal(swap.crystal);
			 clock.display.setCycleClocks(swap.cycleClocks);
		 }	
		 		
		// Set after the swap branches, because both branches read the old level through
		// getWireFrame.
		wireframe.setWireFrame(value);
		 
	    if (value == 1) {
						
			if (tank.getCrystal() == true && clock.display.clockDigital == false) {
				tank.setCrystal(false);
				clock.display.setClockMode(clockMode.none_clockMode);
			}
			else if (tank.getCrystal() == true && clock.display.clockDigital == true) {
				clock.display.setClockMode(clockMode.digital_clockMode);
			}
		}
	    
	}
	
	/**
	 * fish.names is a list of names each followed by "?", with "#" at the end; this drops the
	 * first entry. For example, "A?B?#" becomes "B?#". It returns false once only "#" is left.
	 * Only the in-memory string changes.
	 */
	public boolean removeFish() {
		if (fish.names.length() > 1) {
        	fish.names = fish.names.substring(fish.names.indexOf("?")+1);
        	return true;
		}
		return false;
	}
	
	public short getFishCount() {
		return fish.getInfoCount();
	}
	
	
	public void setFishCount(short value) {
		fish.setInfoCount(value);
	}
	
	
	public void setBackgroundState(int cycle, boolean newval) {
		backgrounds.specs[cycle].setEnabled(newval);
	}
	
	/**
	 * num 0 is the top color and 1 the bottom, matching initData.
	 */
	public void setBackgroundColor(int cycle, int num, int color) {
		backgrounds.specs[cycle].sections[num].color.setColor(color);
	}
	
	public int getWallpaperOrientation() {
		return wallpaper.orientation;
	}
	
	int getSleepMode() {
		return sleepMode;
	}
	
	//Counts the purchased fish to display, leaving out starfish and moray eel
	public int checkDisplayFishCount() {
		// Adds up column 5 of each purchase row, skipping the starfish and moray_eel SKUs. A
		// positive count adds itself, -1 adds 1 and any other value adds nothing; for example,
		// counts 2, -1 and 0 give 3. Unlike updatePurchaseInfo, it does not check the state
		// column.
		PurchaseDatabase db = new PurchaseDatabase(mContext);
		Cursor cursor;		
		
		cursor = db.queryAllPurchased();	
		
		int sum = 0;
		
		
		if (cursor != null) {
			int num;

			cursor.move(-1);
			
			while (cursor.moveToNext()) {
				
				String sku = cursor.getString(2);
				
				// Matches on SKU strings, while updatePurchaseInfo matches on display names.
				if (sku.equals("starfish") || sku.equals("moray_eel")) {
					continue;
				}
				
				num = cursor.getInt(5); 
				
				if (num > 0) {
					sum += num;
				}
				else if (num == -1) {
					sum += 1;
				}
				
			}															
		}
		if (cursor != null) {
		 	cursor.close();								
		}
		
		db.close();													
		
		return sum;
	}
	
/**
 * Builds fish.names and fish.favoriteNames from rows whose state equals PURCHASED and whose SKU
 * PurchaseManager2.findItem knows. A count of -1 adds one random entry and puts the name in
 * favorites; a count n adds the name n times. Then, if any random entry exists, it pads with
 * random entries up to infoCount. For example, A with count 2 and B with -1, with infoCount 5,
 * gives "A?A?<Random>?<Random>?<Random>?#", favorites "B?#" and favoriteCount 1.
 */
public void updatePurchaseInfo(Context context) {

		
		int x;
		
		int sum = 0;
		int total = 0;
        StringBuilder temp = new StringBuilder();

		StringBuilder temp2 = new StringBuilder();
		
		PurchaseDatabase db = new PurchaseDatabase(context);
		
        PurchaseManager2.initPurchaseState(context);
		
		// Reset on every call, so a purchase that is no longer listed no longer shows these two.
		fish.showStarfish = false;
		fish.showMorayEel = false;
    	Cursor cursor;
 	   
    	cursor = db.queryAllPurchased();	

		int favTotal = 0;
    	
    	//Search through all purchased
		if (cursor != null) {
			int num;
			if (cursor.getCount() > 0) {
			
				cursor.move(-1);
				
				while (cursor.moveToNext()) {
					
					int state;
			         
					state = cursor.getInt(1);  
					
					if (state == PurchaseState.PURCHASED.ordinal()) {
						
					  String sku = cursor.getString(2);
					  if (sku == null) {		
						  continue;
					  }
					 
					  num = cursor.getInt(5); 
					 
					 if (PurchaseManager2.findItem(sku) == null) {
						 continue;
					 }
					 
					  String name = PurchaseManager2.findItem(sku).getDisplayName();
						  
					  // A nonzero count only sets the flag; these two are never added to the name
					  // lists.
					  if (name.equals("Starfish") && (num != 0)) {
						  fish.showStarfish = true;
						  continue;
					  }
					  else if (name.equals("Moray Eel") && (num != 0)) {
						  fish.showMorayEel = true;
						  continue;
					  }
					  
					  if (num == -1) {
						  temp2.append(name);
						  temp2.append("?");
						  favTotal++;	
					  }
					  
					  if (num == -1) {
						  temp.append(RANDOM);
						  temp.append("?");
						  sum++;
						  total++;
					  }		
					  else {
						  for (x = 0; x < num; x++) {
							  temp.append(name);
							  temp.append("?");
							  total++;
						  }
					  }
					 }
				}																
			}
		}
		
		if (cursor != null) {
			cursor.close();								
		}		
		
		db.close();									
		
		//With any random purchase, fill the remaining slots up to the fish count with random fish
		if (sum > 0) {
			if (total < fish.infoCount) {
				for (x = total; x < fish.infoCount; x++) {
					temp.append(RANDOM);
					temp.append("?");					
				}
			}
		}
		
		
		// Both strings always end with "#", even when empty, which removeFish relies on when it
		// stops at length 1.
		String info = temp.append("#").toString();

		temp2.append("#");
		fish.favoriteNames = temp2.toString();
		fish.favoriteCount = favTotal;
		fish.names = info;

	}

	/**
	 * WakeLockManager gets the mode before the unchanged check, so it is called even when the
	 * value is the same; the row write and Notify happen only on a change.
	 */
	void setSleepMode(int newval) {
		
		WakeLockManager.getInstance().setMode(newval);
		
		if (sleepMode == newval) {
			return;
		}
		
		sleepMode = newval;
		
		updatePrefs(Prefs.Prefs_setting_sleep.ordinal(), String.valueOf(sleepMode));
		
		Notify();

	}

	Boolean getMessageDayDreamShowed() {
		return messageDayDreamShowed;
	}

	void setMessageDayDreamShowed(Boolean messageDayDreamShowed) {
		if (this.messageDayDreamShowed == messageDayDreamShowed) {
			return;
		}
		
		this.messageDayDreamShowed = messageDayDreamShowed;
			
		// Persisted immediately, so the flag survives a restart through the load in init.
		updatePrefs(Prefs.Prefs_message_daydream.ordinal(), String.valueOf(this.messageDayDreamShowed.booleanValue()));
			
		Notify();
	}
	
	public Boolean getMessageTrialShowed() {
		return messageTrialShowed;
	}
	
	public void setMessageTrialShowed(Boolean value) {
		if (messageTrialShowed == value) {
			return;
		}
		
		this.messageTrialShowed = value;
			
		updatePrefs(Prefs.Prefs_message_trial.ordinal(), String.valueOf(this.messageTrialShowed.booleanValue()));
			
		Notify();
	}
	
	public Long getInstallDatetime() {
		return installDatetime;
	}
	
	public void setInstallDatetime(Long value) {
		if (installDatetime == value) {
			return;
		}
		
		this.installDatetime = value;
			
		// Saved as the decimal string of the long, which initData reads back with Long.parseLong.
		updatePrefs(Prefs.Prefs_install_datetime.ordinal(), String.valueOf(this.installDatetime.longValue()));
			
		Notify();
	}
	
	public int getWireFrame() {
		return wireframe.wireframe;
	}
	
	public HeatAction getBatteryAction() {
			return optimize.batteryPrefs.action;
	}
		
	public HeatAction getTemperatureAction() {
		return optimize.heatPrefs.action;
	}

	
	public int getPerformanceSleepTime() {
		return performance.performance;
	}
	
	public short getBatteryPrc() {
		return optimize.batteryPrefs.percent;
	}
	
	public short getBatteryMin() {
		return optimize.batteryPrefs.minimum;
	}
	
	public boolean getBatteryEnabled() {
		return optimize.batteryPrefs.enabled;
	}
	
	public short getTemperatureDeg() {
		return optimize.heatPrefs.degrees;
	}
	
	public short getTemperatureMin() {
		return optimize.heatPrefs.minimum;
	}
	
	public boolean getTemperatureEnabled() {
		return optimize.heatPrefs.enabled;
	}
	
	public boolean getScreensaverSettings() {
		// Uses the context saved by init, so calling this before init fails on a null mContext.
		return getScreensaverSettings(mContext);
	}
	
	public boolean getScreensaverSettings(Context context) {
	    // This flag lives in a SharedPreferences file named after the package, not in the SQLite
	    // table, and reads as false until it is set.
	    SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return prefs.getBoolean("SCREEENSAVER_PREFS", false);	
	}
	
	public void setScreensaverSettings(boolean value) {
		SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("SCREEENSAVER_PREFS", value);
		// commit writes synchronously; its boolean result is ignored.
		prefsEditor.commit();
	}
	
}
