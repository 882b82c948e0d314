/*
 * Keeps five filter criteria (status, type, date, level and resource) as strings in filterValues,
 * together with the selected combo position of each in filterIndexes, both addressed by
 * FilterField ordinal. The combos built in initialize carry listeners that lead into updateFilter,
 * which turns a criteria list into a string through the document, recomputes the valid flag,
 * rebuilds the filterState snapshot and, when the frame is dirty, reports a ViewEntry and notifies
 * the host. setState runs the other way: it loads a saved ValueSet and re-selects the combos while
 * the restoring flag is set, so that updateFilter only writes values during the restore. In ribbon
 * mode the getXxxCombo(false) accessors return the ribbon model's combos rather than the toolbar's
 * own. Load and tracking events refill the level and resource combos.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import com.brabeza.spv.LicenseCheck;
import com.brabeza.spv.LogUtil;
import com.brabeza.spv.RibbonComponent;
import com.brabeza.spv.RibbonModel;
import com.brabeza.spv.RibbonSeparator;
import com.brabeza.spv.ViewEntry;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.AllRangeFilter;
import com.brabeza.AppSettings;
import com.brabeza.CustomRangeFilter;
import com.brabeza.CustomTypeFilter;
import com.brabeza.DataRow;
import com.brabeza.DateFieldFilter;
import com.brabeza.DateRangeFilter;
import com.brabeza.DateSpanFilter;
import com.brabeza.Entry;
import com.brabeza.Folder;
import com.brabeza.GroupFilter;
import com.brabeza.Operator;
import com.brabeza.RelativeDateRangeFilter;
import com.brabeza.SingleDateFilter;
import com.brabeza.SpanAltFilter;
import com.brabeza.SpanFilter;
import com.brabeza.WeekNumberAltFilter;
import com.brabeza.WeekNumberFilter;

/**
 * Registers itself with TrackingRegistry in initialize, so childrenAdded and foldersChanged arrive
 * from there, while loaded arrives through LoadListener.
 */
public class FilterToolBar extends JToolBar implements LoadListener, TrackedObjectListener
{
	/**
	 * Holds five entries once resetValues has run. updateFilter and setState address them by
	 * FilterField ordinal, so their order must follow that enum.
	 */
	private ArrayList<String> filterValues = null;
	/**
	 * Parallel to filterValues: each slot holds the combo position chosen for the field at the
	 * same ordinal.
	 */
	private int[] filterIndexes = { 0, 0, 0, 0, 0 };
	private JComboBox statusCombo;
	private JComboBox typeCombo;
	private JComboBox dateCombo;
	private JComboBox levelCombo;
	private JComboBox resourceCombo;
	/**
	 * Receives updateFilter(false, this) after a non-restoring change, but only while the frame is
	 * dirty.
	 */
	private RibbonSeparator host = null;
	FilterResult lastResult = null;
	/**
	 * Date combo position that a cancelled date-range dialog goes back to. applyDateRange
	 * refreshes it after every accepted choice.
	 */
	private int savedDateIndex = 0;
	/**
	 * Type combo position used as the default whenever AppFrameBase.hasArgs() holds. Position 5
	 * exists in that case because initialize then appends labels[3] as the sixth type item; in
	 * ribbon mode it is appended in every case.
	 */
	private int defaultTypeIndex = 5;
	/**
	 * Set by the constructors and returned by isVisible. When false, initialize appends ten more
	 * date items, at positions 13 to 22.
	 */
	private boolean visible = false;
	FilterMenu menu;
	/**
	 * Holds a single IS_ANY_VALUE entry. updateFilter uses it in place of null or empty criteria,
	 * and clearCriteria writes it into every field.
	 */
	LinkedList<Entry> defaultCriteria = null;
	/**
	 * Snapshot of values, indexes, fixed and filtered flags. Each non-restoring updateFilter
	 * rebuilds it under its existing name, and setState replaces it.
	 */
	ValueSet filterState = null;
	/**
	 * True only inside setState, between selecting the combos and recomputing valid.
	 */
	private boolean restoring = false;
	private Action levelListener = null;
	private Action resourceListener = null;
	/**
	 * Set only by the second constructor; without it childrenAdded leaves the level combos as they
	 * are.
	 */
	private EntryTableModel source = null;
	/**
	 * True while childrenAdded or foldersChanged refills combos; other classes read it through
	 * isUpdating.
	 */
	private boolean updating = false;
	
	public static final String levelAll;
	public static final String resourceAll;
	public static final String dateAll;
	public static final String allOption;
	public static final String allResources;
	public static final String weekRange;
	public static final String weekRangeAlt;
	public static final String monthRange;
	public static final String monthRangeAlt;
	public static final String todayRange;
	public static final String todayRangeAlt;
	public static final String quarterRange;
	public static final String quarterRangeAlt;
	public static final String yearRange;
	public static final String yearRangeAlt;
	public static final String dayRange;
	public static final String dayRangeAlt;
	public static final String monthRangeLast;
	public static final String quarterRangeLast;
	public static final String yearRangeLast;
	public static final String customRange;
	public static final String rangeSelected;
	public static final String rangeOther;
	public static final String rangeSelectedAlt;
	public static final String rangeWeekNumber;
	public static final String rangeWeekNumberAlt;
	public static final String rangeSpan;
	public static final String rangeSpanAlt;
	public static final String rangeAll;
	public static final String levelOption;
	public static final String levelOptionAlt;
	public static final String levelNone;
	public static final String levelHigh;
	public static final String levelLow;
	public static final String levelMedium;
	public static final String levelCritical;
	public static final String resourceOption;
	public static final String resourceOptionAlt;
	public static final String resourceGroup;
	public static final String resourceOther;
	public static final String statusOption;
	public static final String statusOptionAlt;
	public static final String statusOptionLast;
	public static final String customOption;
	/**
	 * When true, isFiltered reports true whatever the values hold; setState copies it from the
	 * stored state.
	 */
	private boolean fixed = false;
	/**
	 * True only when the document reports every entry of filterValues as a default filter. It
	 * starts false and is recomputed by updateFilter and setState.
	 */
	private boolean valid;
	public static boolean bailOut;
	/**
	 * Six raw keys: [0] prefix of custom-type items, [1] log text in checkAccess, [2] toolbar
	 * caption, [3] extra type item, [4] marker checked in setState, [5] error text in
	 * refreshResources.
	 */
	private static final String[] labels;
	
	/**
	 * Runs once at class load. Each constant goes through xorChars, then decodeString, then, apart
	 * from the labels table, ConfigUtil localisation, so every combo label is fixed for the life
	 * of the class.
	 */
	static
	{
		final String[] table = new String[6];
		table[0] = decodeString(xorChars(""));
		table[1] = decodeString(xorChars(""));
		table[2] = decodeString(xorChars(""));
		table[3] = decodeString(xorChars(""));
		table[4] = decodeString(xorChars(""));
		table[5] = decodeString(xorChars(""));
		labels = table;
		
		levelAll           = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		resourceAll        = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		dateAll            = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		allOption          = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		allResources       = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		weekRange          = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		weekRangeAlt       = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		monthRange         = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		monthRangeAlt      = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		todayRange         = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		todayRangeAlt      = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		quarterRange       = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		quarterRangeAlt    = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		yearRange          = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		yearRangeAlt       = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		dayRange           = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		dayRangeAlt        = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		monthRangeLast     = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		quarterRangeLast   = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		yearRangeLast      = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		customRange        = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		rangeSelected      = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		rangeOther         = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		rangeSelectedAlt   = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		rangeWeekNumber    = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		rangeWeekNumberAlt = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		rangeSpan          = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		rangeSpanAlt       = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		rangeAll           = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		levelOption        = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		levelOptionAlt     = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		levelNone          = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		levelHigh          = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		levelLow           = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		levelMedium        = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		levelCritical      = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		resourceOption     = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		resourceOptionAlt  = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		resourceGroup      = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		resourceOther      = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		statusOption       = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		statusOptionAlt    = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		statusOptionLast   = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
		customOption       = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
	}

	/**
	 * The shown flag decides both isVisible and whether the extra date items are built. No source
	 * model is set, so childrenAdded does nothing here.
	 */
	public FilterToolBar(String name, RibbonSeparator host, boolean shown)
	{
		super(name);
		valid = false;
		visible = shown;
		initialize(host);
	}
	
	/**
	 * Always visible, so the date combo gets only its first thirteen items. The source model lets
	 * childrenAdded size the level combos.
	 */
	public FilterToolBar(String name, RibbonSeparator host, EntryTableModel source)
	{
		super(name);
		this.visible = true;
		this.source = source;
		valid = false;
		initialize(host);
	}

	/**
	 * Replaces Component.isValid with the filter flag, so callers of this method get whether all
	 * values are defaults, not Swing's layout state.
	 */
	public boolean isValid()
	{
		return valid;
	}
	
	/**
	 * A fixed bar or a type position off the default counts as filtered. Otherwise a value counts
	 * only if the document says it is not default and it differs from the type value's string.
	 * Example: with every value default the loop never clears unchanged, so the result is false.
	 */
	public boolean isFiltered()
	{
		final boolean bail = bailOut;
		
		if(fixed)
		{
			return true;
		}
		
		if(filterIndexes[1] != defaultTypeIndex)
		{
			return true;
		}
		
		final AppSettings document = AppFrameBase.getDocument();
		boolean unchanged = true;
		final String typeValue = filterValues.get(FilterField.TYPE.ordinal());
		
		for(String label : filterValues)
		{
			final boolean blank = document.isDefaultFilter(label);
			
			if(bail)
			{
				return !blank;
			}
			
			if(!blank && !typeValue.equals(label))
			{
				unchanged = false;
				break;
			}
		}
		
		return !unchanged;
	}
	
	public boolean isFixed()
	{
		return fixed;
	}
	
	public void setFixed(boolean fixed)
	{
		this.fixed = fixed;
	}

	/**
	 * Builds a new boxed list on each call, so a ValueSet that receives it does not see later
	 * writes to filterIndexes.
	 */
	public ArrayList<Integer> getIndexes()
	{
		final boolean bail = bailOut;
		final ArrayList<Integer> values = new ArrayList<Integer>();
		
		for(int i = 0; i < filterIndexes.length; i++)
		{
			if(bail)
			{
				return values;
			}
			
			values.add(filterIndexes[i]);
			
			if(bail)
			{
				break;
			}
		}
		
		return values;
	}
	
	/**
	 * Central write path for one field. The value is always stored; the index, the valid flag, the
	 * snapshot and the notifications follow only when not restoring.
	 */
	private void updateFilter(FilterField field, LinkedList<Entry> criteria, int comboIndex)
	{
		final boolean bail = bailOut;
		
		// Null or empty criteria stand for "any value", so the field's string becomes the one
		// built from defaultCriteria.
		if((null == criteria) || (criteria.isEmpty()))
		{
			criteria = defaultCriteria;
		}
		
		final AppSettings document = AppFrameBase.getDocument();
		final String value = document.toFilterString(criteria);
		
		filterValues.set(field.ordinal(), value);
		
		// During setState only the value is stored. The indexes already come from the stored
		// state, and notifying here would report the restore itself as a user change.
		if(restoring)
		{
			return;
		}
		
		filterIndexes[field.ordinal()] = comboIndex;
		// valid starts true and drops to false at the first value the document does not treat as
		// default; the loop stops there.
		valid = true;
		final String typeValue = filterValues.get(FilterField.TYPE.ordinal());
		
		for(String label : filterValues)
		{
			if(bail)
			{
				return;
			}
			
			if(!document.isDefaultFilter(label))
			{
				valid = false;
				
				if(!bail)
				{
					break;
				}
			}
			
			if(bail)
			{
				break;
			}
		}
		
		// The new snapshot keeps the previous name. That same name is passed as the old text of
		// the ViewEntry, so the view change is recorded under an unchanged name.
		final String oldText = filterState.getName();
		
		filterState = new ValueSet(oldText, filterValues, getIndexes(), isFixed(), isFiltered());
		
		// Notifications go out only when the frame is dirty and ResultPane is not ignoring
		// updates. Otherwise filterState is still rebuilt, but neither the frame nor the host
		// hears of it.
		if(AppFrameBase.isDirty() && !ResultPane.isIgnoreUpdates())
		{
			final RibbonComponent name = LicenseCheck.getCurrent().getView();
			
			AppFrameBase.onViewChanged(new ViewEntry(name, new ValueSet(filterState.getName(), 
					filterValues, getIndexes(), isFixed(), isFiltered()), oldText));
			
			host.updateFilter(false, this);
		}
	}
	
	/**
	 * Builds the caption and the five combos in a fixed order, then attaches listeners last, so
	 * filling and sizing the combos goes through no listener. The FilterMenu and the initial
	 * snapshot are created before any combo exists.
	 */
	public void initialize(RibbonSeparator host)
	{
		final boolean bail = bailOut;
		
		TrackingRegistry.getInstance().addListener(this);
		this.host = host;
		setFloatable(false);
		add(new JLabel(ConfigUtil.getLocalizedString(labels[2])));
		addSeparator();
		menu = new FilterMenu(this);
		// The capacity is only a hint; resetValues adds the five entries.
		filterValues = new ArrayList<String>(FilterField.values().length);
		resetValues();
		// The first snapshot has an empty name and is flagged as filtered.
		filterState = new ValueSet("", filterValues, getIndexes(), false, true);
		final Vector<String> statusItems = new Vector<String>();
		statusItems.addElement(levelAll);
		statusItems.addElement(levelNone);
		statusItems.addElement(levelHigh);
		statusItems.addElement(levelOptionAlt);
		statusItems.addElement(levelOption);
		statusItems.addElement(levelCritical);
		statusItems.addElement(levelMedium);
		statusItems.addElement(levelLow);
		statusCombo = new FilterCombo(statusItems);
		statusCombo.setMaximumSize(statusCombo.getPreferredSize());
		add(statusCombo);
		addSeparator();
		final Vector<String> typeItems = new Vector<String>();
		typeItems.addElement(resourceAll);
		typeItems.addElement(resourceOptionAlt);
		typeItems.addElement(resourceGroup);
		typeItems.addElement(resourceOption);
		typeItems.addElement(resourceOther);
		
		// Ribbon mode always adds the labels[3] type item; outside it the item is added only with
		// hasArgs. Either way position 5 exists whenever defaultTypeIndex is used.
		if(AppFrameBase.isRibbon())
		{
			typeItems.addElement(labels[3]);

			if(bail)
			{
				AppFrameBase.debugMode = !AppFrameBase.debugMode;
				
				if(AppFrameBase.hasArgs())
				{
					typeItems.addElement(labels[3]);
				}
			}
		}
		else if(AppFrameBase.hasArgs())
		{
			typeItems.addElement(labels[3]);
		}
		
		typeCombo = new FilterCombo(typeItems);
		typeCombo.setMaximumSize(typeCombo.getPreferredSize());
		add(typeCombo);
		addSeparator();
		// Item order here fixes the positions that applyDateRange matches: 0 dateAll through 12
		// rangeAll, then 13 to 22 for the items added when not visible.
		final Vector<String> dateItems = new Vector<String>();
		dateItems.addElement(dateAll);
		dateItems.addElement(dayRange);
		dateItems.addElement(rangeSelected);
		dateItems.addElement(weekRange);
		dateItems.addElement(weekRangeAlt);
		dateItems.addElement(monthRange);
		dateItems.addElement(monthRangeAlt);
		dateItems.addElement(rangeOther);
		dateItems.addElement(rangeWeekNumber);
		dateItems.addElement(rangeWeekNumberAlt);
		dateItems.addElement(rangeSpan);
		dateItems.addElement(rangeSpanAlt);
		dateItems.addElement(rangeAll);

		if(!visible)
		{
			dateItems.addElement(todayRange);
			dateItems.addElement(todayRangeAlt);
			dateItems.addElement(quarterRange);
			dateItems.addElement(quarterRangeAlt);
			dateItems.addElement(yearRange);
			dateItems.addElement(yearRangeAlt);
			dateItems.addElement(dayRangeAlt);
			dateItems.addElement(monthRangeLast);
			dateItems.addElement(quarterRangeLast);
			dateItems.addElement(yearRangeLast);
		}

		dateCombo = new FilterCombo(dateItems);
		dateCombo.setMaximumSize(dateCombo.getPreferredSize());
		add(dateCombo);
		addSeparator();
		defaultCriteria = new LinkedList<Entry>();
		defaultCriteria.add(new Entry(0, Operator.IS_ANY_VALUE, null, null, true));
		final Vector<String> levelItems = new Vector<String>();
		levelItems.addElement(allOption);
		levelItems.addElement(customOption);
		levelCombo = new FilterCombo(levelItems);
		// Caps the level combo at its preferred size, so the toolbar does not stretch it.
		levelCombo.setMaximumSize(new Dimension((int) levelCombo.getPreferredSize().getWidth(),
				(int) levelCombo.getPreferredSize().getHeight()));
		add(levelCombo);
		addSeparator();
		final Vector<String> resourceItems = new Vector<String>();
		resourceItems.addElement(allResources);
		resourceCombo = new JComboBox(resourceItems);
		// The resource combo is capped at 200 pixels wide, because refreshResources later fills it
		// with category and type names of any length.
		resourceCombo.setMaximumSize(new Dimension(200, (int) resourceCombo.getPreferredSize().getHeight()));
		add(resourceCombo);
		addSeparator();
		// The status, type and date listeners get their "all" label, and are added once here. The
		// level and resource listeners go through the install methods, which can be called again.
		statusCombo.addActionListener(new StatusComboListener(this, levelAll));
		typeCombo.addActionListener(new TypeComboListener(this, resourceAll));
		dateCombo.addActionListener(new DateComboListener(this, dateAll));
		installLevelListener();
		installResourceListener();
	}

	/**
	 * Removes the previous listener before adding a new one, so repeated calls leave exactly one
	 * LevelComboListener on the combo.
	 */
	private void installLevelListener()
	{
		if(levelListener != null)
		{
			levelCombo.removeActionListener(levelListener);
		}
		
		levelListener = new LevelComboListener(this);
		levelCombo.addActionListener(levelListener);
	}
	
	/**
	 * Same rule as installLevelListener: at most one ResourceComboListener is attached at any
	 * time.
	 */
	private void installResourceListener()
	{
		if(resourceListener != null)
		{
			resourceCombo.removeActionListener(resourceListener);
		}
		
		resourceListener = new ResourceComboListener(this);
		resourceCombo.addActionListener(resourceListener);
	}
	

	/**
	 * Logs labels[1] at level 10 when the clipboard flag is set, then returns that flag.
	 */
	private boolean checkAccess()
	{
		if(ClipboardUtil.isFlagged())
		{
			LogUtil.log(10, labels[1]);
		}
		
		return ClipboardUtil.isFlagged();
	}

	/**
	 * Matches the range by label only, since option -1 makes isOption compare strings. An empty
	 * label means the date combo's current selection.
	 */
	public void applyDateRange(String dateRange, GregorianCalendar reference)
	{
		applyDateRange(dateRange, -1, reference);
	}
	
	// option: the range's position in the date combo, which tells apart ranges of the same (blank) label (CalendarPanel)
	public void applyDateRange(int option, GregorianCalendar reference)
	{
		applyDateRange(null, option, reference);
	}
	
	/**
	 * Computes day, week, month, quarter and year bounds around one moment, then picks a filter by
	 * label or position. Dialog-based choices that are cancelled restore savedDateIndex and return
	 * without touching the filter.
	 */
	private void applyDateRange(String dateRange, int option, GregorianCalendar reference)
	{
		final boolean bail = bailOut;
		
		// An empty label with no position reads both from the active date combo, the ribbon's or
		// the toolbar's own.
		if(option < 0 && dateRange.equals(""))
		{
			dateRange = (String)getDateCombo(false).getSelectedItem();
			option = getDateCombo(false).getSelectedIndex();
			
			if(bail)
			{
				dateRange = "";
			}
		}
		
		boolean absolute = true;
		final GregorianCalendar currentDate = new GregorianCalendar();
		
		// Without a reference the bounds use the current time and are marked relative. With one
		// they are absolute, and the day-to-year-last options then build DateRangeFilter instead
		// of RelativeDateRangeFilter.
		if(reference == null)
		{
			absolute = false;
			currentDate.setTimeInMillis(System.currentTimeMillis());

			if(bail)
			{
				absolute = true;
				currentDate.setTimeInMillis(reference.getTimeInMillis());
			}
		}
		else 
		{
			absolute = true;
			currentDate.setTimeInMillis(reference.getTimeInMillis());
		}
		
		// Each end is one second before the following period's start. Example: endDay is startDay
		// plus one day minus one second, so consecutive days never share a moment.
		GregorianCalendar startDay = (GregorianCalendar) currentDate.clone();
		CalendarUtil.alignCalendar(startDay, false);
		GregorianCalendar endDay = (GregorianCalendar) startDay.clone();
		CalendarUtil.alignCalendar(endDay, false);
		endDay.add(Calendar.DAY_OF_YEAR, 1);
		endDay.add(Calendar.SECOND, -1);
		currentDate.setFirstDayOfWeek(AppFrameBase.getDocument().getFirstDayOfWeek());
		// Counts days since the configured first weekday. Example: with Monday (2) first, a
		// Wednesday (4) gives (4 - 2 + 7) % 7 = 2, and a Sunday (1) gives 6, so the week runs back
		// to the previous Monday.
		final int daysIntoWeek = (currentDate.get(Calendar.DAY_OF_WEEK) - currentDate.getFirstDayOfWeek() + 7) % 7;
		GregorianCalendar startWeek = (GregorianCalendar) currentDate.clone();
		startWeek.add(Calendar.DATE, -daysIntoWeek);
		CalendarUtil.alignCalendar(startWeek, false);
		GregorianCalendar endWeek = (GregorianCalendar) startWeek.clone();
		endWeek.add(Calendar.DATE, 7);
		endWeek.add(Calendar.SECOND, -1);
		
		GregorianCalendar startMonth = (GregorianCalendar) currentDate.clone();
		CalendarUtil.alignCalendar(startMonth, true);
		GregorianCalendar endMonth = (GregorianCalendar) startMonth.clone();
		endMonth.add(Calendar.MONTH, +1);
		endMonth.add(Calendar.SECOND, -1);
		// Calendar months are zero-based. For quarter 2, 3 * 2 - 3 = 3 sets April; the end is then
		// three months on, minus one second.
		final int quarter = CalendarUtil.quarterOf(currentDate.get(Calendar.MONTH));
		GregorianCalendar startQuarter = (GregorianCalendar) currentDate.clone();
		startQuarter.set(Calendar.MONTH, 3 * quarter - 3);
		CalendarUtil.alignCalendar(startQuarter, true);
		GregorianCalendar endQuarter = (GregorianCalendar) startQuarter.clone();
		endQuarter.add(Calendar.MONTH, 3);
		endQuarter.add(Calendar.SECOND, -1);
		
		// Alignment runs before the month is set to January, and the end is one year later minus
		// one second.
		GregorianCalendar startYear = (GregorianCalendar) currentDate.clone();
		CalendarUtil.alignCalendar(startYear, true);
		startYear.set(Calendar.MONTH, Calendar.JANUARY);
		GregorianCalendar endYear = (GregorianCalendar) startYear.clone();
		endYear.add(Calendar.YEAR, 1);
		endYear.add(Calendar.SECOND, -1);
		LinkedList<Entry> filterdates = null;
		
		// "All dates" clears the date criteria: passing null makes updateFilter use
		// defaultCriteria.
		if(isOption(dateRange, dateAll, option, 0) && !bail)
		{
			savedDateIndex = getDateCombo(false).getSelectedIndex();
			updateFilter(FilterField.DATE, null, getDateCombo(false).getSelectedIndex());
			return;
		}
		
		// The start and end dates come from the dialog; only an OK result builds the filter.
		if(isOption(dateRange, rangeSelected, option, 2))
		{
			DateRangeDialog.show(AppFrameBase.instance);
			
			if(DateRangeDialog.OK != DateRangeDialog.getResult())
			{
				getDateCombo(false).setSelectedIndex(savedDateIndex);
				return;
			}
			
			filterdates = DateRangeFilter.create(DateRangeDialog.getStartDate(), 
					                    DateRangeDialog.getEndDate());
		}
		else if(isOption(dateRange, todayRange, option, 13))
		{
			filterdates = DateFieldFilter.create(2, startDay.getTime(), endDay.getTime());
		}
		else if(isOption(dateRange, weekRange, option, 3))                                       
		{
			filterdates = DateFieldFilter.create(2, startWeek.getTime(), endWeek.getTime());
		}
		else if(isOption(dateRange, monthRange, option, 5))
		{
			filterdates = DateFieldFilter.create(2, startMonth.getTime(), endMonth.getTime());
		}
		else if(isOption(dateRange, quarterRange, option, 15))
		{
			filterdates = DateFieldFilter.create(2, startQuarter.getTime(), endQuarter.getTime());
		}
		else if(isOption(dateRange, yearRange, option, 17))
		{
			filterdates = DateFieldFilter.create(2, startYear.getTime(), endYear.getTime());
		}
		else if(isOption(dateRange, todayRangeAlt, option, 14))
		{
			filterdates = DateFieldFilter.create(3, startDay.getTime(), endDay.getTime());
		}
		else if(isOption(dateRange, weekRangeAlt, option, 4))
		{
			filterdates = DateFieldFilter.create(3, startWeek.getTime(), endWeek.getTime());
		}
		else if(isOption(dateRange, monthRangeAlt, option, 6))
		{
			filterdates = DateFieldFilter.create(3, startMonth.getTime(), endMonth.getTime());
		}
		else if(isOption(dateRange, quarterRangeAlt, option, 16))
		{
			filterdates = DateFieldFilter.create(3, startQuarter.getTime(), endQuarter.getTime());
		}
		else if(isOption(dateRange, yearRangeAlt, option, 18))
		{
			filterdates = DateFieldFilter.create(3, startYear.getTime(), endYear.getTime());
		}
		else if(isOption(dateRange, dayRange, option, 1))
		{
			final Date rangeStart = startDay.getTime();
			final Date rangeEnd = endDay.getTime();
			
			if(absolute)
			{
				filterdates = DateRangeFilter.create(rangeStart, rangeEnd);
			}
			else 
			{
				filterdates = RelativeDateRangeFilter.create(rangeStart, rangeEnd);
			}
		}
		else if(isOption(dateRange, dayRangeAlt, option, 19))
		{
			final Date rangeStart = startWeek.getTime();
			final Date rangeEnd = endWeek.getTime();

			if(absolute)
			{
				filterdates = DateRangeFilter.create(rangeStart, rangeEnd);
			}
			else 
			{
				filterdates = RelativeDateRangeFilter.create(rangeStart, rangeEnd);
			}
		}
		else if(isOption(dateRange, monthRangeLast, option, 20))
		{
			final Date rangeStart = startMonth.getTime();
			final Date rangeEnd = endMonth.getTime();

			if(absolute)
			{
				filterdates = DateRangeFilter.create(rangeStart, rangeEnd);
			}
			else 
			{
				filterdates = RelativeDateRangeFilter.create(rangeStart, rangeEnd);
			}
		}
		else if(isOption(dateRange, quarterRangeLast, option, 21))
		{
			final Date rangeStart = startQuarter.getTime();
			final Date rangeEnd = endQuarter.getTime();

			if(absolute)
			{
				filterdates = DateRangeFilter.create(rangeStart, rangeEnd);
			}
			else 
			{
				filterdates = RelativeDateRangeFilter.create(rangeStart, rangeEnd);
			}
		}
		else if(isOption(dateRange, yearRangeLast, option, 22))
		{
			final Date rangeStart = startYear.getTime();
			final Date rangeEnd = endYear.getTime();

			if(absolute)
			{
				filterdates = DateRangeFilter.create(rangeStart, rangeEnd);
			}
			else 
			{
				filterdates = RelativeDateRangeFilter.create(rangeStart, rangeEnd);
			}
		}
		else if(isOption(dateRange, rangeOther, option, 7))
		{
			InputDialog.show(AppFrameBase.instance, DialogMode.DATE);
			if (InputDialog.getResult() != 1)
			{
				return;
			}

			final Date customDate = InputDialog.getParsedDate();
			
			if(customDate != null)
			{
				filterdates = SingleDateFilter.create(customDate);
			}
		}
		else if(isOption(dateRange, rangeSelectedAlt, option, -1))
		{
			DateRangeDialog.show(AppFrameBase.instance);
			
			if(DateRangeDialog.OK == DateRangeDialog.getResult())
			{
				filterdates = DateSpanFilter.create(DateRangeDialog.getStartDate(), 
						                      DateRangeDialog.getEndDate());
			}
			else
			{
				getDateCombo(false).setSelectedIndex(savedDateIndex);
				return;
			}
		}
		else if(isOption(dateRange, rangeWeekNumber, option, 8))
		{
			filterdates = WeekNumberFilter.create();
		}
		else if(isOption(dateRange, rangeWeekNumberAlt, option, 9))
		{
			filterdates = WeekNumberAltFilter.create();
		}
		else if(isOption(dateRange, rangeSpan, option, 10))
		{
			filterdates = SpanFilter.create();
		}
		else if(isOption(dateRange, rangeSpanAlt, option, 11))
		{
			filterdates = SpanAltFilter.create();
		}
		else if(isOption(dateRange, rangeAll, option, 12))
		{
			filterdates = AllRangeFilter.create();
		}
		else if(isOption(dateRange, customRange, option, -1))
		{
			filterdates = CustomRangeFilter.create();
		}
		
		// Also reached when no branch matched: filterdates is then null and the date field becomes
		// "any value".
		savedDateIndex = getDateCombo(false).getSelectedIndex();
		updateFilter(FilterField.DATE, filterdates, getDateCombo(false).getSelectedIndex());
	}
	
	// the chosen combo position tells apart the options, whose labels may be the same (blank)
	private static boolean isOption(String dateRange, String label, int option, int position)
	{
		return (option < 0) ? dateRange.equals(label) : (option == position);
	}
	
	/**
	 * With own set, the toolbar's combo is returned in every mode. Otherwise ribbon mode uses the
	 * ribbon model's sortBox, the combo the user actually sees.
	 */
	public JComboBox getDateCombo(boolean own)
	{
		if(own)
		{
			return dateCombo;
		}
		else if(AppFrameBase.isRibbon())
		{
			return ((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).sortBox;
		}
		
		return dateCombo;
	}
	
	/**
	 * Ribbon counterpart is the model's successorBox.
	 */
	public JComboBox getLevelCombo(boolean own)
	{
		if(own)
		{
			return levelCombo;
		}
		else if(AppFrameBase.isRibbon())
		{
			return ((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).successorBox;
		}
		
		return levelCombo;
	}
	
	/**
	 * Ribbon counterpart is the model's filterBox.
	 */
	public JComboBox getResourceCombo(boolean own)
	{
		if(own)
		{
			return resourceCombo;
		}
		else if(AppFrameBase.isRibbon())
		{
			return ((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).filterBox;
		}
		
		return resourceCombo;
	}

	/**
	 * Ribbon counterpart is the model's typeBox.
	 */
	public JComboBox getStatusCombo(boolean own)
	{
		if(own)
		{
			return statusCombo;
		}
		else if(AppFrameBase.isRibbon())
		{
			return ((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).typeBox;
		}

		return statusCombo;
	}

	/**
	 * Ribbon counterpart is the model's groupBox.
	 */
	public JComboBox getTypeCombo(boolean own)
	{
		if(own)
		{
			return typeCombo;
		}
		else if(AppFrameBase.isRibbon())
		{
			return ((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).groupBox;
		}

		return typeCombo;
	}

	/**
	 * Returns the flag fixed at construction, whatever setVisible has done.
	 */
	@Override
	public boolean isVisible()
	{
		return visible;
	}
	
	/**
	 * Enables or disables every child (labels, separators and combos) before the bar itself.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		final boolean bail = bailOut;
		final Component[] comps = getComponents();
		final int length = comps.length;
		
		for(int i = 0; i < length; i++)
		{
			comps[i].setEnabled(enabled);
			
			if(bail)
			{
				return;
			}
			
			if(bail)
			{
				break;
			}
		}
		
		super.setEnabled(enabled);
	}
	
	/**
	 * Selecting positions fires the combos' action listeners. With hasArgs the type goes to
	 * defaultTypeIndex instead of 0, and lastResult is dropped.
	 */
	public void reset()
	{
		getStatusCombo(false).setSelectedIndex(0);
		
		if(AppFrameBase.hasArgs())
		{
			getTypeCombo(false).setSelectedIndex(defaultTypeIndex);

			if(bailOut)
			{
				getTypeCombo(false).setSelectedIndex(0);
			}
		}
		else
		{
			getTypeCombo(false).setSelectedIndex(0);
		}
		
		getDateCombo(false).setSelectedIndex(0);
		getLevelCombo(false).setSelectedIndex(0);
		getResourceCombo(false).setSelectedIndex(0);
		lastResult = null;
	}
	
	/**
	 * Returns the live list, so callers see, and share, later changes.
	 */
	public ArrayList<String> getValues()
	{
		return filterValues;
	}

	/**
	 * Items built by refreshResources as the localized labels[0], a space, and a type name are
	 * recognised by that prefix; only the type name goes to CustomTypeFilter. Anything else is
	 * parsed whole as a group name.
	 */
	private LinkedList<Entry> parseCriteria(String fieldName)
	{
		LinkedList<Entry> result = null;
		final String customInput = ConfigUtil.getLocalizedString(labels[0]) + " ";
		
		if(fieldName.startsWith(customInput))
		{
			final String s = fieldName.substring(customInput.length());
			result = CustomTypeFilter.parse(s, AppFrameBase.getDocument());
			
			if(!bailOut)
			{
				return result;
			}
		}
		
		result = GroupFilter.parse(fieldName);
		return result;
	}
	
	public ValueSet getState()
	{
		return filterState;
	}
	
	/**
	 * Restores the five default labels and zeroes the indexes. Under hasArgs the type index
	 * becomes defaultTypeIndex, which keeps isFiltered false for a freshly reset bar.
	 */
	private void resetValues()
	{
		final boolean bail = bailOut;
		
		filterValues.clear();
		filterValues.add(levelAll);
		filterValues.add(resourceAll);
		filterValues.add(dateAll);
		filterValues.add(allOption);
		filterValues.add(allResources);
		
		for(int i = 0; i < filterIndexes.length; i++)
		{
			filterIndexes[i] = 0;
			
			if(bail)
			{
				return;
			}
			
			if(bail)
			{
				break;
			}
		}
		
		if(AppFrameBase.hasArgs())
		{
			filterIndexes[1] = defaultTypeIndex;
		}
	}
	
	/**
	 * Does nothing while the frame is refreshing. Null indexes or values in the state fall back to
	 * defaults; non-null indexes must hold at least five entries.
	 */
	public void setState(ValueSet state)
	{
		final boolean bail = bailOut;
		
		if(AppFrameBase.isRefreshing())
		{
			return;
		}
		
		filterState = state;
		fixed = state.isFixed();
		final ArrayList<Integer> indexNums = state.getIndexes();
		
		if(indexNums != null)
		{
			for(int i = 0; i < filterIndexes.length; i++)
			{
				filterIndexes[i] = indexNums.get(i);
				
				if(bail)
				{
					break;
				}
			}
		}
		else
		{
			for(int i = 0; i < filterIndexes.length; i++)
			{
				filterIndexes[i] = 0;
				
				if(bail)
				{
					break;
				}
			}
			
			if(AppFrameBase.hasArgs())
			{
				filterIndexes[1] = defaultTypeIndex;
			}
		}
		
		filterValues.clear();
		
		if(state.getValues() == null)
		{
			resetValues();
			
			if(bail)
			{
				filterValues.addAll(state.getValues());
			}
		}
		else
		{
			filterValues.addAll(state.getValues());
		}
		
		// Mirrors the fixed flag on the ribbon's check box.
		if(AppFrameBase.isRibbon())
		{
			((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).filterCheckBox.setSelected(fixed);
		}

		// From here until the end, updateFilter calls caused by combo selection store only values.
		restoring = true;
		
		// A state whose text contains the localized labels[4] loses its text and is reset to
		// default values and indexes. The combos below then select those defaults.
		if(!labels[4].isEmpty() && filterState.getText().contains(ConfigUtil.getLocalizedString(labels[4])))
		{
			filterState.setText("");
			resetValues();
			filterState.setLists(filterValues, getIndexes());
		}
		
		// A plain state forces every combo to position 0 and ignores the stored indexes.
		if(state.isPlain())
		{
			for(int i = 0; i < filterIndexes.length; i++)
			{
				filterIndexes[i] = 0;
				
				if(bail)
				{
					break;
				}
			}
			
			try
			{
				getStatusCombo(false).setSelectedIndex(0);
				getTypeCombo(false).setSelectedIndex(0);
				getDateCombo(false).setSelectedIndex(0);
				getLevelCombo(false).setSelectedIndex(0);
				getResourceCombo(false).setSelectedIndex(0);
			}
			catch(Exception ioe) 
			{
				/* ignore exception */
			}
		}
		else
		{
			try
			{
				// select skips any index beyond a combo's item count, and exceptions from the
				// listeners are swallowed, so one bad field does not stop the rest.
				select(getStatusCombo(false), filterIndexes[FilterField.STATUS.ordinal()]);
				select(getTypeCombo(false), filterIndexes[FilterField.TYPE.ordinal()]);
				select(getDateCombo(false), filterIndexes[FilterField.DATE.ordinal()]);
				select(getLevelCombo(false), filterIndexes[FilterField.LEVEL.ordinal()]);
				select(getResourceCombo(false), filterIndexes[FilterField.RESOURCE.ordinal()]);
			}
			catch(Exception ioe)
			{
				/* ignore exception */
			}
		}
		
		valid = false;
		// verify if filter is applied
		valid = true;
		// Same rule as in updateFilter: valid stays true only if every value is a default filter.
		final AppSettings doc = AppFrameBase.getDocument();
		final String typeValue = filterValues.get(FilterField.TYPE.ordinal());
		
		for(String data : filterValues)
		{
			if(bail)
			{
				return;
			}
			
			if(!doc.isDefaultFilter(data))
			{
				valid = false;
				
				if(!bail)
				{
					break;
				}
			}
			
			if(bail)
			{
				break;
			}
		}
		
		restoring = false;
	}
	
	// a stored index past the combo's items (a document with fewer levels or groups) leaves that combo as it is
	private static void select(JComboBox combo, int index)
	{
		if(index < combo.getItemCount())
		{
			combo.setSelectedIndex(index);
		}
	}
	
	/**
	 * Writes the "any value" string into all five fields, but leaves indexes, valid, filterState
	 * and the combos unchanged.
	 */
	public void clearCriteria()
	{
		final AppSettings document = AppFrameBase.getDocument();
		filterValues.set(FilterField.STATUS.ordinal(), document.toFilterString(defaultCriteria));
		filterValues.set(FilterField.TYPE.ordinal(), document.toFilterString(defaultCriteria));
		filterValues.set(FilterField.DATE.ordinal(), document.toFilterString(defaultCriteria));
		filterValues.set(FilterField.LEVEL.ordinal(), document.toFilterString(defaultCriteria));
		filterValues.set(FilterField.RESOURCE.ordinal(), document.toFilterString(defaultCriteria));
	}

	/**
	 * The loaded count sizes the level combos; the resource list is rebuilt from the document.
	 */
	@Override
	public void loaded(int count)
	{
		fillLevelCombos(count);
		refreshResources();
	}
	
	/**
	 * Items are the "all" and custom options followed by "1" to count. Example: count 3 gives five
	 * items, and count 0 or less gives only the first two. In ribbon mode the toolbar's own combo
	 * is filled the same way.
	 */
	private void fillLevelCombos(int count)
	{
		final boolean bail = bailOut;
		
		final JComboBox levelCombo = getLevelCombo(false);
		
		levelCombo.removeAllItems();
		levelCombo.addItem(allOption);
		levelCombo.addItem(customOption);
		
		for(int i = 1; i <= count; i++)
		{
			levelCombo.addItem(String.valueOf(i));

			if(bail)
			{
				return;
			}
			
			if(bail)
			{
				break;
			}
		}
		
		if(AppFrameBase.isRibbon())
		{
			final JComboBox levelCombo2 = getLevelCombo(true);
			
			levelCombo2.removeAllItems();
			levelCombo2.addItem(allOption);
			levelCombo2.addItem(customOption);
			
			for(int i = 1; i <= count; i++)
			{
				levelCombo2.addItem(String.valueOf(i));

				if(bail)
				{
					break;
				}
			}
		}
	}

	
	/**
	 * Fills the toolbar's own resource combo with "all", then each folder's non-empty category
	 * sorted, one item per folder so duplicates stay, then prefixed type names. If fetching
	 * folders fails, the error is logged and the combo keeps its old items; an OutOfMemoryError is
	 * rethrown.
	 */
	@SuppressWarnings(value = {"unchecked"})
	private void refreshResources()
	{
		final boolean bail = bailOut;
		
		LinkedList<Folder> folders = null;
		try
		{
			final AppSettings doc = AppFrameBase.getDocument();
			folders = doc.getFolders();
		}
		catch(OutOfMemoryError oom)
		{
			throw oom;
		}
		catch(Exception ioe)
		{
			LogUtil.error(labels[5]);
			return;
		}
		
		final LinkedList<String> categories = new LinkedList<String>();
		
		for(Folder folder : folders)
		{
			final String groupValue = folder.getCategory();
			
			if(bail)
			{
				break;
			}
			
			if((groupValue != null) && (groupValue.length() > 0))
			{
				categories.add(groupValue);
			}
		}
		
		Collections.sort(categories);
		final JComboBox resourceCombo = getResourceCombo(true);
		
		resourceCombo.removeAllItems();
		resourceCombo.addItem(allResources);
		
		for(String category : categories)
		{
			if(bail)
			{
				break;
			}
			
			resourceCombo.addItem(category);
		}
		
		// The prefix here must match the one parseCriteria strips.
		final String customInput = ConfigUtil.getLocalizedString(labels[0]) + " ";
		final AppSettings doc = AppFrameBase.getDocument();
		final Set<String> types = doc.getTypeNames();
		
		for(String type : types)
		{
			resourceCombo.addItem(customInput + type);
			
			if(bail)
			{
				return;
			}
			
			if(bail)
			{
				break;
			}
		}

		// In ribbon mode the filled combo is handed to the frame.
		if(AppFrameBase.isRibbon())
		{
			((JFrameRibbonTest) AppFrameBase.instance).attachComboBox(resourceCombo);
		}
	}

	@Override
	public void beginUpdate()
	{
	}
	
	@Override
	public void endUpdate()
	{
	}
	
	/**
	 * An empty or null list changes nothing. Without a source model only the updating flag is
	 * touched.
	 */
	@Override
	public void childrenAdded(DataRow item, List<DataRow> allItems)
	{
		if((allItems != null) && (allItems.size() > 0))
		{
			updating = true;
			
			if(source != null)
			{
				fillLevelCombos(source.getMaxValue());
			}
			
			updating = false;
		}
	}
	
	/**
	 * A null or empty folder list leaves the resource combo as it is.
	 */
	@Override
	public void foldersChanged(List<Folder> items)
	{
		if((items != null) && (items.size() > 0))
		{
			updating = true;
			refreshResources();
			updating = false;
		}
	}

	/**
	 * Package-level static accessors that give other classes in this package access to private
	 * state and methods.
	 */
	static RibbonSeparator hostOf(FilterToolBar bar)
	{
		return bar.host;
	}
	
	static boolean checkAccessOf(FilterToolBar bar)
	{
		return bar.checkAccess();
	}
	
	static void updateFilterOf(FilterToolBar bar, FilterField field, LinkedList<Entry> criteria, int comboIndex)
	{
		bar.updateFilter(field, criteria, comboIndex);
	}
	
	static boolean isUpdating(FilterToolBar bar)
	{
		return bar.updating;
	}
	
	static LinkedList<Entry> parseCriteriaOf(FilterToolBar bar, String fieldName)
	{
		return bar.parseCriteria(fieldName);
	}

	// Strings of two or more characters pass through unchanged; a single character is masked.
	private static char[] xorChars(String source)
	{
		// The do-while body runs once. Any length other than 1 returns the array as given, so only
		// a one-character array reaches the XOR with 0x3d, and doing it twice gives back the
		// input.
		final char[] data = source.toCharArray();
		int length;
		
		do
		{
			length = data.length;
			
			if(length >= 2 || length == 0)
			{
				return data;
			}
		}
		while(length == 0);
		
		data[0] ^= 0x3d;
		return data;
	}
	
	/**
	 * XORs each character in place with a mask cycling by position modulo 5: 5, 120, 36, 20, then
	 * 61 for '='. Example: position 7 gives 7 % 5 = 2, mask 36. Applying it twice restores the
	 * input, and the result is interned, so equal results share one instance.
	 */
	private static String decodeString(char[] data)
	{
		final int length = data.length;
		int i = 0;
		
		if(length == 0)
		{
			return "";
		}
		
		do
		{
			final char c = data[i];
			int mask = 0;
			switch(i % 5)
			{
				case 0:
					mask = 5;
					break;
					
				case 1:
					mask = 120;
					break;
					
				case 2:
					mask = 36;
					break;
					
				case 3:
					mask = 20;
					break;

				default:
					mask = '=';
			}
			
			data[i] = (char)(c ^ mask);
			i++;
		}
		while(i < length);
		
		return new String(data).intern();
	}
}
