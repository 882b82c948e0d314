/*
 * Renders a vector of search result rows as HTML in a read-only Swing editor pane, ten matching
 * rows per page, and turns clicks and key presses on its links into view changes. The constructor
 * or applyState fixes the results, mode, sort column and page, then renders through a table layout
 * or a plain layout depending on AppFrameBase.isRibbon(). Both layouts first count the rows by
 * their first column index. That count builds the column menu, sets pageCount and may move mode or
 * sortColumn to a category that has rows; only then are rows filtered by mode and page. Each link
 * target starts with a type prefix from the static text table, and handleLink dispatches on that
 * prefix. A LinkNavigator, refreshed after rendering, tracks which link the arrow and Enter keys
 * act on.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ConfigUtil;
import com.brabeza.spv.LogUtil;
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import com.brabeza.DataRow;
import com.brabeza.Duration;
import com.brabeza.Folder;
import com.brabeza.ResultItem;
import com.brabeza.ResultRow;

/**
 * HTML list of search results with paging and keyboard link navigation.
 */
public class ResultPane extends JEditorPane
                        implements HyperlinkListener, KeyListener {

    /** Set while a record opened from a link is being shown. */
	private static boolean ignoreUpdates = false; 
    
	/**
	 * The rows being listed. Every render walks all of them, and setupView reads the terms of row
	 * 0, so the vector must hold at least one row when the pane is constructed.
	 */
	private Vector<ResultRow> results = null;
	/**
	 * Built in setupView from the date format setting. It formats Date terms in the title and
	 * every date column in the row formatters.
	 */
	private SimpleDateFormat dateFormat = null;
	/**
	 * Key taken from column 181 of the previous row rendered in mode 3. A row whose key equals it
	 * skips its record header, so hits from one record group under one heading. Each render resets
	 * it to -1 when it finishes.
	 */
	private Integer lastKey = null;
	/**
	 * Holds the record chosen through a record link; handleLink passes it and its current index to
	 * the view opened with code 5.
	 */
	private RowTracker rowState = null;
	/**
	 * Row counts keyed by each row's first column index, rebuilt by every column menu build. For
	 * example, rows whose first columns are 1, 1 and 184 give {1=2, 184=1}.
	 */
	HashMap<Integer, Integer> columnCounts = null; 
	/**
	 * Category of rows being listed: 0 lists Folder items, 1 lists rows whose first column is 1, 2
	 * lists rows whose first column is 184, and 3 and 4 list rows whose first column equals
	 * sortColumn. The column menu builders may move it forward when the chosen category has no
	 * rows.
	 */
	private int mode = -1;
	/**
	 * Column matched in modes 3 and 4, and -1 when the mode does not use it. The menu builders may
	 * replace it with the first column that has rows.
	 */
	private int sortColumn = -1;
	/**
	 * Built once in setupView from the terms of the first row and shown in the heading of both
	 * layouts.
	 */
	private String title = null;
	/**
	 * Counts entries emitted by the plain-layout formatters during one render, so that each entry
	 * after the first gets a separator. It is reset at the start of each render.
	 */
	private int entryIndex = 0; 
	/**
	 * One-based page number; page n shows matching rows (n - 1) * 10 + 1 through n * 10.
	 */
	private int page = 1;
	/**
	 * Number of rows in the listed category, not a number of pages; the page total is derived from
	 * it as (pageCount - 1) / 10 + 1. Only the menu builders assign it, and only when they find a
	 * category with rows, so otherwise it keeps its earlier value.
	 */
	private int pageCount = 0;
	/**
	 * Created by refreshLinks from the links of the rendered document. The key handler, the
	 * hyperlink handler and the end of each render all dereference it, so refreshLinks must have
	 * created it first.
	 */
	private LinkNavigator linkNavigator;
	
	/**
	 * Text table filled once by the static initializer. Every markup fragment, link type prefix
	 * and localization key below is fetched from it by index, so entry positions must not shift.
	 */
	private static final String[] strings;
	
	static {
		// Masked source text. Its length fixes the size of the table, and every index used in this
		// class must stay within it.
		final String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "" };
		// Same length as the source, so each output index matches its source entry one to one.
		String[] contents = new String[encoded.length];
		// each character is XOR-masked with a five-value repeating key
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				// The mask depends only on the character's position within its own entry and
				// restarts at position 0 for each entry.
				switch (pos % 5) {
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 120;
					break;
				case 3:
					mask = 73;
					break;
				default:
					mask = 4;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			// Interned, so entries with equal text share one String instance.
			contents[n] = new String(chars).intern();
		}
		// The final field is assigned once, after the loop, so it never refers to a partly filled
		// array.
		strings = contents;
	}
	
	/**
	 * Copies the results, mode, sort column and page from the state and renders immediately. A
	 * null state raises IllegalArgumentException with a message taken from the text table.
	 */
	protected ResultPane(ViewState state) throws IllegalArgumentException {
		super();
        if (null == state) {
            throw new IllegalArgumentException(strings[93]);
        }
        results = state.getResults();
        mode = state.getMode();
        sortColumn = state.getSortColumn();
        page = state.getPage();
        setupView();
	} 

    /**
     * Installs the HTML kit and makes the pane read-only and focusable, with this object as both
     * key and link listener. It then builds the date format and the title and renders the first
     * layout. The title loop runs before rendering because a Date term forces mode 4, which the
     * render then uses.
     */
    private void setupView() {
        setEditorKit( new HTMLEditorKit() );
        setEditable(false);
        setFocusable(true);
        addKeyListener(this);
        setHighlighter(new HighlightPainter(Color.blue));
        String format = Settings.getDateFormat().getValue();
        dateFormat = new SimpleDateFormat(format);
        // Starts with no current record; it is filled when a record link is followed.
        rowState = new RowTracker(null);
        // Reset before the first render, because the menu builders overwrite it only when some
        // category has rows.
        pageCount = 0;
        // Terms come from the first row only, so results must not be empty. For example, the terms
        // ["alpha", "beta"] give the title "alpha beta" once the trailing space is trimmed.
        Vector terms = results.get(0).getTerms();
        StringBuffer titleBuf = new StringBuffer();
        for (Iterator iter = terms.iterator(); iter.hasNext();) {
            Object obj = iter.next();
            if (obj instanceof String) {
                titleBuf.append((String)obj);
                titleBuf.append(" "); 
            }
            else {
                // Any term that is not a String is cast to Date, so a term of another type raises
                // ClassCastException.
                Date date = (Date) obj;
                titleBuf.append(dateFormat.format(date));
                // A date term switches to mode 4, the date-column listing, and overrides the mode
                // taken from the state.
                mode = 4;
            }
        }
        title = titleBuf.toString().trim();
        this.addHyperlinkListener(this);
        // The ribbon layout gets table markup and the other layout gets plain list markup. linkTag
        // also checks this flag, so link markup differs between the two layouts.
        if (AppFrameBase.isRibbon()) {
        	renderTable(mode);
        } 
        else {
        	renderSummary(mode);
        }
    }
    
    /**
     * Re-renders for a new state without rebuilding the pane. The title, date format and listeners
     * from setupView stay as they were. It returns the render's result, which is true on every
     * path that returns.
     */
    public boolean applyState(ViewState state) {
        this.page = state.getPage();
        this.sortColumn = state.getSortColumn();
        this.results = state.getResults();
        if (AppFrameBase.isRibbon()) {
            // The mode from the state is passed in, and the render stores it in the field; the
            // column menu may still change it.
            return renderTable(state.getMode());
        }
        return renderSummary(state.getMode());
    }
    
    /**
     * Renders the current page of results in the table layout.
     */
    private boolean renderTable(int mode) {
        // Reset on every render. Table rows use the local first flag for separators, while the
        // plain formatters read this counter.
        entryIndex = 0; 
        this.mode = mode;
        StringBuffer repBuf = new StringBuffer();
        // Counts rows that match the mode across all pages, and only rows whose count falls in
        // (start, end] are rendered. For example, page 2 gives start 10 and end 20, so matching
        // rows 11 to 20 appear.
        int filtered = 0; 
        int end = page * 10;
        int start = (page - 1) * 10;
        repBuf.append(htmlStart());
        repBuf.append(strings[57]);
        repBuf.append(strings[61]);
        repBuf.append(ConfigUtil.getLocalizedString(strings[47]));
        repBuf.append(strings[49]);
        repBuf.append(results.size() + "\n");
        repBuf.append(strings[41]);
        repBuf.append(strings[54]);
        repBuf.append(ConfigUtil.getLocalizedString(strings[25])).append(" ");
        repBuf.append(strings[50]).append(title).append(strings[55]);
        repBuf.append(strings[43]);
        // The column menu must be built before the row loop. It sets pageCount and can move
        // this.mode and sortColumn to a category that has rows, and the switch below reads those
        // updated fields.
        repBuf.append(buildColumnMenu());
        StringBuffer headBuf = new StringBuffer(strings[30]);
        headBuf.append(strings[58]);
        headBuf.append(strings[51]);
        headBuf.append(strings[53]);
        headBuf.append(strings[42]);
        // Adds one heading link for each non-empty folder name in the current selection. The
        // visible label is cut to its first 15 characters while the link key keeps the whole name,
        // so a 20-character name shows 15 characters but searches on all 20.
        LinkedList folders = AppFrameBase.getSelection().getItems();
        if (null != folders) {
            for (Iterator iter = folders.iterator(); iter.hasNext();) {
            	// Selection items are cast to String, so an item of another type raises
            	// ClassCastException.
            	String folder = (String)iter.next();
                if (null != folder && folder.length() > 0) {
                    headBuf.append(strings[44]); 
                    headBuf.append(strings[21]);
                    headBuf.append(""); 
                    headBuf.append(folder);
                    headBuf.append(strings[60]);
                    headBuf.append(folder.substring(0, Math.min(15, folder.length())));
                    headBuf.append(strings[48]);
                }
            }
        }
        headBuf.append(strings[56]);
        repBuf.append(headBuf);
        repBuf.append(strings[52]);
        repBuf.append(strings[45]);
        // The separator strings[59] goes between rows and never before the first rendered row.
        boolean first = true;
        for (Iterator iter = results.iterator(); iter.hasNext();) {
        	ResultRow row = (ResultRow)iter.next();
        	ResultItem item = row.getItem();
			// The switch reads the field rather than the parameter because buildColumnMenu may
			// have changed it.
			switch (this.mode) {
			case 0:
				if (item instanceof Folder) {
					if (++filtered > start && filtered <= end) {
						if (first) {
							first = false;
						}
						else {
							repBuf.append(strings[59]);	
						}
						repBuf.append(formatTextRow(row));
					}
				}
				break;
			case 1:
				// Mode 1 keeps DataRow items whose first column index is 1; mode 2 below does the
				// same for 184.
				if ((item instanceof DataRow) && row.getColumns()[0] == 1) {
				    if (++filtered > start && filtered <= end) {
						if (first) {
							first = false;
						}
						else {
							repBuf.append(strings[59]);
						}
						repBuf.append(formatRecordRow(row));
					}
				}
				break;
			case 2:
				if ((item instanceof DataRow) && row.getColumns()[0] == 184) {
				    if (++filtered > start && filtered <= end) {
						if (first) {
							first = false;
						}
						else {
							repBuf.append(strings[59]);
						}
						repBuf.append(formatRecordWithNote(row));
					}
				}
				break;
			case 3:
    			if ((item instanceof DataRow) && row.getColumns()[0] == sortColumn) {
    				// The key in column 181 is read for every matching row, including rows outside
    				// the page, but lastKey is updated only for rows that are rendered.
    				Integer key = (Integer)(((DataRow)item).get(181));
    				if (++filtered > start && filtered <= end) {
    					if (first) {
    						first = false;
    					}
    					else {
    						repBuf.append(strings[59]);
    					}
    				    // Passing true suppresses the record header, so consecutive hits in the
    				    // same record share one heading.
    				    repBuf.append(formatRowWithFlag(row, Objects.equals(lastKey, key)));
    					lastKey = key;
    				}
    			}
				break;
			case 4:
				// Mode 4 matches on sortColumn as mode 3 does, but renders every row with its full
				// header and the date cells for that column.
				if ((item instanceof DataRow) && 
                        row.getColumns()[0] == sortColumn) {
					if (++filtered > start && filtered <= end) {
                        if (first) {
                            first = false;
                        }
                        else {
                            repBuf.append(strings[59]);
                        }
						repBuf.append(formatRecordFull(row));
					}
				}
				break;
			// An unknown mode renders no rows, leaving only the headings and the paging row.
			default:
				break;
			}
        }
        repBuf.append(strings[46]);
        // pageControls reads pageCount, which the column menu set earlier in this same render.
        repBuf.append(pageControls());
        repBuf.append(strings[40]);
        setText(repBuf.toString());
        // Moves the caret back to offset 0 so the new page is shown from its start.
        setCaretPosition(0);
        setVisible(true);
        // Reset so the first mode 3 row of the next render is compared with -1 rather than with a
        // key left from this page.
        lastKey = -1;
        // Compares the document's own getText output with the built markup. When they differ, the
        // navigator is rebuilt from the new document and moved to its first link; otherwise the
        // existing navigator marks its current link again.
        if (!getText().equals(repBuf.toString())) {
        	refreshLinks();
        	return true;
        }
        linkNavigator.markCurrent(this);
        return true;
    }
    
    /**
     * Renders the current page of results as a plain list.
     */
    private boolean renderSummary(int mode) {
    	// Reset per render. Each plain record or folder entry increments it, and the second and
    	// later entries prepend a separator.
    	entryIndex = 0; 
        this.mode = mode;
        StringBuffer repBuf = new StringBuffer();
        int filtered = 0; 
        int end = page * 10;
        int start = (page - 1) * 10;
        repBuf.append(htmlPrefix());
        // The plain column menu is built before the row loop for the same reason as in
        // renderTable: it fixes pageCount, this.mode and sortColumn, which the loop reads.
        repBuf.append(buildColumnMenuPlain());
        repBuf.append(strings[34]);
        repBuf.append(strings[20]);
        repBuf.append(ConfigUtil.getLocalizedString(strings[25])).append(" ").append(strings[29]).append(title).append(strings[26]).append(strings[30]);
        for (Iterator iter = results.iterator(); iter.hasNext();) {
            ResultRow row = (ResultRow)iter.next();
        	ResultItem item = row.getItem();
			// Uses the same mode filter and page window as renderTable. Only the formatters
			// differ, and here the separators come from entryIndex inside them.
			switch (this.mode) {
			case 0:
				if (item instanceof Folder) {
					if (++filtered > start && filtered <= end) {
    					repBuf.append(formatTextItem(row));
					}
				}
				break;
			case 1:
				if ((item instanceof DataRow) && row.getColumns()[0] == 1) {
				    if (++filtered > start && filtered <= end) {
                        repBuf.append(formatRecordDetail(row));
					}
				}
				break;
			case 2:
				if ((item instanceof DataRow) && row.getColumns()[0] == 184) {
    				if (++filtered > start && filtered <= end) {
    					repBuf.append(formatRecordWithLink(row));
    				}
				}
				break;
			case 3:
    			if ((item instanceof DataRow) && row.getColumns()[0] == sortColumn) {
    				Integer key = (Integer)(((DataRow)item).get(181));
    				if (++filtered > start && filtered <= end) {
                    	// True when this row shares the previous rendered row's key, so only its
                    	// cell is added under the earlier heading.
                    	repBuf.append(formatRecordCellFlag(row, Objects.equals(lastKey, key)));
    					lastKey = key;
    				}
    			}
				break;
			case 4:
				if ((item instanceof DataRow) && 
                        row.getColumns()[0] == sortColumn) {
					if (++filtered > start && filtered <= end) {
						repBuf.append(formatRecordPair(row));
					}
				}
				break;
			default:
				break;
			}
			
		}
        // The footer comes after the rows and uses the pageCount set by the menu build at the top
        // of this render.
        repBuf.append(pageFooter());
        repBuf.append(strings[22]);
        repBuf.append(strings[34]);
        
        // In this layout the folder heading is built after the rows and the footer, so it appears
        // below them.
        StringBuffer headBuf = new StringBuffer(strings[28]);
        LinkedList folders = AppFrameBase.getSelection().getItems(); 
        if (null != folders) {
            Iterator iter = folders.iterator();
            while (iter.hasNext()) {
            	String folder = (String)iter.next();
                if (null != folder && folder.length() > 0) {
                    headBuf.append(strings[24]);
                    // The label is cut to 15 characters while the link key keeps the full folder
                    // name for the search in handleLink.
                    headBuf.append(linkTag(folder.substring(0, Math.min(15, folder.length())), strings[21], folder));
                    headBuf.append("\n");
                }
            }
        }
        headBuf.append(strings[31]);
        headBuf.append(strings[22]);
        repBuf.append(headBuf);
        repBuf.append(strings[27]);
        repBuf.append(strings[32]);
        repBuf.append(strings[33]);
        repBuf.append(strings[23]);

        setText(repBuf.toString());
        setCaretPosition(0);
        setVisible(true);
        lastKey = -1;
        if (!getText().equals(repBuf.toString())) {
        	refreshLinks();
        	return true;
        }
        linkNavigator.markCurrent(this);
        return true;
    }
    
    /**
     * Gathers the links of the rendered document into a new navigator and selects index 0 when
     * there is at least one link. Enter can therefore act on a link before any arrow key is
     * pressed.
     */
    private void refreshLinks() {
        final Vector links = LinkCollector.collect((HTMLDocument)getDocument());
        linkNavigator = new LinkNavigator(links);
        if (links.size() > 0) {
            linkNavigator.moveTo(this, 0);
        }
    }
    
    /**
     * Builds the table-layout paging row with first, previous, range text, next and last entries.
     * First and previous become links only when page > 1, and next and last only when page <
     * pages. Otherwise the plain label is used, preceded by strings[90] instead of strings[68].
     */
    private String pageControls() {
    	// The page total rounds the row count up. For example, pageCount 25 gives 24 / 10 + 1 = 3.
    	// pageCount 0 gives -1 / 10 + 1 = 1, because integer division truncates toward zero, so an
    	// empty listing still shows one page.
    	final int pages = (pageCount - 1) / 10 + 1;
    	StringBuffer buf = new StringBuffer(); 
		buf.append(strings[69]);
		buf.append(strings[57]);
		buf.append(strings[84]);
		buf.append(strings[83]);
		buf.append(strings[71]);
		buf.append(strings[86]);
		buf.append(strings[57]);
		buf.append(strings[78]);
        String first = ConfigUtil.getLocalizedString(strings[87]);
    	if (page > 1) {
    		buf.append(strings[68]);
    		first = linkTag(first, strings[35], "");
    	}
    	else {
    		buf.append(strings[90]);
    	}
		buf.append(first);
		buf.append(strings[41]);
		buf.append(strings[78]);
		buf.append(strings[89]);
		buf.append(strings[75]);
		buf.append(strings[77]);
		buf.append(strings[41]);
		buf.append(strings[67]);
		buf.append(strings[82]);
		buf.append(strings[71]);
		buf.append(strings[86]);
		buf.append(strings[57]);
		buf.append(strings[78]);
		buf.append(strings[68]);
        String prev = strings[81] + ConfigUtil.getLocalizedString(strings[72]);
		if (page > 1) {
			buf.append(strings[68]);
			// The previous link targets page - 1; on page 3 it carries "2".
			prev = linkTag(prev, strings[35], String.valueOf(page - 1));
		}
		else {
			buf.append(strings[90]);
		}
		buf.append(prev);
		buf.append(strings[41]);
		buf.append(strings[78]);
		buf.append(strings[89]);
		buf.append(strings[75]);
		buf.append(strings[77]);
		buf.append(strings[41]);
		buf.append(strings[67]);
		buf.append(strings[74]);
		buf.append(ConfigUtil.getLocalizedString(strings[70])); 
		buf.append(strings[73]);
		// The range text runs from the first row of the page to min(page * 10, pageCount),
		// followed by the total. Page 3 of 25 rows gives 21, 25 and 25; page 1 of 0 rows gives 1,
		// 0 and 0.
		buf.append(String.valueOf((page - 1) * 10 + 1));
		buf.append(strings[73]);
		buf.append(ConfigUtil.getLocalizedString(strings[80]));
		buf.append(strings[73]);
		buf.append(String.valueOf(Math.min(page * 10, pageCount)));
		buf.append(strings[73]);
		buf.append(ConfigUtil.getLocalizedString(strings[79]));
		buf.append(strings[73]);
		buf.append(String.valueOf(pageCount));
		buf.append(strings[73]);
		buf.append(strings[73]);
		buf.append(strings[67]);
		buf.append(strings[82]);
		buf.append(strings[71]);
		buf.append(strings[86]);
		buf.append(strings[57]);
		buf.append(strings[78]);
		buf.append(strings[68]);
        String next = ConfigUtil.getLocalizedString(strings[76]) + strings[88];
        // Next is a link only while pages remain; on page 3 of 3 it stays plain text.
        if (page < pages) {
        	buf.append(strings[68]);
        	next = linkTag(next, strings[35], String.valueOf(page + 1));	
		}
        else {
			buf.append(strings[90]);
		}
		buf.append(next);
		buf.append(strings[41]);
		buf.append(strings[78]);
		buf.append(strings[89]);
		buf.append(strings[75]);
		buf.append(strings[77]);
		buf.append(strings[41]);
		buf.append(strings[67]);
		buf.append(strings[82]);
		buf.append(strings[71]);
		buf.append(strings[86]);
		buf.append(strings[57]);
		buf.append(strings[78]);
        String last = ConfigUtil.getLocalizedString(strings[85]);
        if (page < pages) {
            // The last link targets the page total, for example "3" for 25 rows.
            last = linkTag(last, strings[35], String.valueOf(pages));
			buf.append(strings[68]);
		}
        else {
			buf.append(strings[90]);
		}
		buf.append(last);
		buf.append(strings[41]);
		buf.append(strings[78]);
		buf.append(strings[89]);
		buf.append(strings[75]);
		buf.append(strings[77]);
		buf.append(strings[41]);
		buf.append(strings[84]);
		buf.append(strings[89]);
		buf.append(strings[75]);
        return buf.toString(); 
    }
    
    /**
     * Plain-layout counterpart of pageControls. It writes the range text first and then the four
     * navigation labels separated by strings[7], each linked under the same page conditions.
     */
    private String pageFooter() {
    	// Same rounding as pageControls: 25 rows give 3 pages and 0 rows give 1.
    	final int pages = (pageCount - 1) / 10 + 1;
    	StringBuffer buf = new StringBuffer(); 
    	buf.append(strings[92]);
		buf.append(ConfigUtil.getLocalizedString(strings[70])); 
		buf.append(" ");
		buf.append(String.valueOf((page - 1) * 10 + 1));
		buf.append(" ");
		buf.append(ConfigUtil.getLocalizedString(strings[80]));
		buf.append(" ");
		buf.append(String.valueOf(Math.min(page * 10, pageCount)));
		buf.append(" ");
		buf.append(ConfigUtil.getLocalizedString(strings[79]));
		buf.append(" ");
		buf.append(String.valueOf(pageCount));
		buf.append(strings[5]);
        String first = ConfigUtil.getLocalizedString(strings[87]);
    	if (page > 1) {
    		first = linkTag(first, strings[35], "");
    	}
        buf.append(first);
		buf.append(strings[7]);
        String prev = ConfigUtil.getLocalizedString(strings[72]);
		if (page > 1) {
			prev = linkTag(prev, strings[35], String.valueOf(page - 1));
		}
        buf.append(prev);
		buf.append(strings[7]);
        String next = ConfigUtil.getLocalizedString(strings[76]);
        if (page < pages) {
        	next = linkTag(next, strings[35], String.valueOf(page + 1));	
		}
        buf.append(next);
		buf.append(strings[7]);
        String last = ConfigUtil.getLocalizedString(strings[85]);
        if (page < pages) {
            last = linkTag(last, strings[35], String.valueOf(pages));
		}
        buf.append(last);
		buf.append(strings[91]);
        return buf.toString(); 
    }
    
    /**
     * Opening markup for the table layout.
     */
    private String htmlStart() {
        return strings[16];
    }

    /**
     * Opening markup for the plain layout.
     */
    private String htmlPrefix() {
        return strings[62];
    }

    /**
     * Create links to columns that have a count of one or more values. 
     */
    private String buildColumnMenu() {
        // Besides returning the menu markup, a call sets pageCount and may change mode and
        // sortColumn. Callers therefore run it before filtering rows or building paging controls.
        final StringBuffer buf = new StringBuffer();
        buf.append(strings[57]);
        buf.append(strings[114]);
        buf.append(strings[20]);
        buf.append(strings[111]);
        // Rebuilt on every call, so the counts reflect only the current results.
        columnCounts = new HashMap<>(); 
        Integer sum; 
        Integer column;
        Integer one = 1;
        // Only the first entry of each row's column array is counted. Rows with columns [1, ...],
        // [1, ...] and [184, ...] give 1 → 2 and 184 → 1.
        for (Iterator iter = results.iterator(); iter.hasNext();) {
            column = ((ResultRow)iter.next()).getColumns()[0];
            if (columnCounts.containsKey(column)) {
                sum = columnCounts.get(column);
                columnCounts.put(column, sum.intValue() + 1);
            }
            else {
                columnCounts.put(column, one);
            }
        }
        buf.append(strings[30]);
        buf.append(strings[100]);
        buf.append(strings[51]);
        buf.append(strings[53]);
        buf.append(strings[42]);
        // Column names for the numbered column ranges come from the table model of
        // AppFrameBase.firstPage().
        EntryTableModel model = AppFrameBase.firstPage().getModel();
        Integer count;
        // Modes 0 to 3 share one set of category links: columns 6, 1, 184 and 150 to 179. Mode 4
        // gets the date-column links in the else branch.
        if (4 != mode) {
            count = columnCounts.get(6);
            // When column 6 has rows, pageCount follows it only if mode is 0. When it has none,
            // mode 0 falls forward to 1. Later checks see the updated mode, so one call can
            // cascade 0 → 1 → 2 → 3 across empty categories. For example, mode 0 with counts
            // {184=4} becomes mode 2 with pageCount 4.
            if (null != count && count.intValue() > 0) {
                if (0 == mode) {
                    pageCount = count.intValue();
                }
                buf.append(strings[106]);
                buf.append(String.valueOf(6));
                buf.append(strings[60]);
                buf.append(ConfigUtil.getLocalizedString(strings[0]));
                buf.append(strings[102]);
                buf.append(count);
                buf.append(strings[105]);
            }
            else if (mode == 0) {
                mode = 1;
            }
            // Column 1 sets pageCount only in mode 1; when it is empty, mode 1, including a mode
            // just moved forward from 0, moves on to 2.
            count = columnCounts.get(1);
            if (null != count && count.intValue() > 0) {
                if (1 == mode) {
                    pageCount = count.intValue();
                }
                buf.append(strings[106]);
                buf.append(String.valueOf(1));
                buf.append(strings[60]);
                buf.append(ConfigUtil.getLocalizedString(strings[108]));
                buf.append(strings[102]);
                buf.append(count);
                buf.append(strings[105]);
            }
            else if (mode == 1) {
                mode = 2;
            }
            count = columnCounts.get(184);
            if (null != count && count.intValue() > 0) {
                if (2 == mode) {
                    pageCount = count.intValue();
                }
                buf.append(strings[106]);
                buf.append(String.valueOf(184));
                buf.append(strings[60]);
                buf.append(ConfigUtil.getLocalizedString(strings[9]));
                buf.append(strings[112]);
                buf.append(count);
                buf.append(strings[105]);
            }
            else if (mode == 2) {
                mode = 3;
            }
            // Each column from 150 to 179 that has rows gets its own link, labelled with the
            // model's column name. pageCount follows only the column equal to sortColumn, and only
            // in mode 3.
            for (int i = 150; i <= 179; i++) {
        		count = columnCounts.get(i);	
                if (null != count && count.intValue() > 0) {
        			if (3 == mode && i == sortColumn) {
                        pageCount = count.intValue();	
        			}
        			buf.append(strings[64]); 
        			buf.append(strings[103]);
        			buf.append(linkTag(model.getColumnName(i), strings[38], String.valueOf(i)));
                    buf.append(strings[113]);
        			buf.append(count);
        			buf.append(strings[104]);
        		}
        	}
            if (mode == 0) {
                count = columnCounts.get(6);
                if (count == null || count.intValue() < 1) {
                    mode = 1;
                }
            }
            if (mode == 1) {
                count = columnCounts.get(1);
                if (count == null || count.intValue() < 1) {
                    mode = 2;
                }
            }
            if (mode == 2) {
                count = columnCounts.get(184);
                if (count == null || count.intValue() < 1) {
                    mode = 3;
                }
            }
            // In mode 3, when sortColumn has no count, the first column from 150 to 179 with rows
            // becomes the sort column and sets pageCount. Counts {152=2, 160=5} pick 152 and 2. If
            // no column in that range has rows, both fields are left unchanged.
            if (mode == 3 && null == columnCounts.get(sortColumn)) {
                for (int i = 150; i <= 179; i++) {
    			    count = this.columnCounts.get(i);
        		    if (null != count && count.intValue() > 0) {
        			    sortColumn = i;
        			    pageCount = count.intValue();
        			    break;
        		    }
                }
            }
        }
        else {
            count = columnCounts.get(sortColumn); // the chosen column, else the first listed with hits
            // A missing count becomes 0, which lets the fixed order below choose the column.
            pageCount = null != count ? count.intValue() : 0;
            count = columnCounts.get(2);
            if (null != count && count.intValue() > 0) {
                // The fallback order is 2, 17, 22, 131, then 39 to 48, 140 to 149 and 62 to 71.
                // The first column with rows replaces sortColumn only while pageCount is still 0,
                // but every column with rows still gets a link. For example, sortColumn 17 with no
                // rows and column 2 with 4 rows gives pageCount 4 and sortColumn 2.
                if (0 == pageCount) {
                    pageCount = count.intValue();
                    sortColumn = 2;
                }
            	buf.append(strings[107]);
                buf.append(linkTag(ConfigUtil.getLocalizedString(strings[115]), strings[38], String.valueOf(2)));
                buf.append(strings[113]);
                buf.append(count);
                buf.append(strings[104]);
            }
            count = columnCounts.get(17);
            if (null != count && count.intValue() > 0) {
                if (0 == pageCount) {
                    pageCount = count.intValue();
                    sortColumn = 17;
                }
                buf.append(strings[107]);
                buf.append(linkTag(ConfigUtil.getLocalizedString(strings[110]), strings[38], String.valueOf(17)));
                buf.append(strings[113]);
                buf.append(count);
                buf.append(strings[104]);
			}
			count = columnCounts.get(22);
            if (null != count && count.intValue() > 0) {
                if (0 == pageCount) {
                    pageCount = count.intValue();
                    sortColumn = 22;
                }
                buf.append(strings[107]);
                buf.append(linkTag(ConfigUtil.getLocalizedString(strings[109]), strings[38], String.valueOf(22)));
                buf.append(strings[113]);
                buf.append(count);
				buf.append(strings[104]);
            }
            count = columnCounts.get(131);
            if (null != count && count.intValue() > 0) {
                if (0 == pageCount) {
                    pageCount = count.intValue();
                    sortColumn = 131;
                }
                buf.append(strings[107]);
                buf.append(linkTag(ConfigUtil.getLocalizedString(strings[116]), strings[38], String.valueOf(131)));
                buf.append(strings[113]);
                buf.append(count);
				buf.append(strings[104]);
            }
            for (int i = 39; i <= 48; i++) {
    			count = columnCounts.get(i);	
                if (null != count && count.intValue() > 0) {
        			if (0 == pageCount) {
        				pageCount = count.intValue();	
        				sortColumn = i;
            		}
            		buf.append(strings[107]);
            		buf.append(linkTag(model.getColumnName(i), strings[38], String.valueOf(i)));
                	buf.append(strings[113]);
            		buf.append(count);
            		buf.append(strings[104]);
        		}
    		}
            for (int i = 140; i <= 149; i++) {
    			count = columnCounts.get(i);	
                if (null != count && count.intValue() > 0) {
        			if (0 == pageCount) {
                        pageCount = count.intValue();	
                        sortColumn = i;
            		}
            		buf.append(strings[107]);
            		buf.append(linkTag(model.getColumnName(i), strings[38], String.valueOf(i)));
                	buf.append(strings[113]);
            		buf.append(count);
            		buf.append(strings[104]);
        		}
    		}
            for (int i = 62; i <= 71; i++) {
    			count = columnCounts.get(i);	
                if (null != count && count.intValue() > 0) {
        			if (0 == pageCount) {
                        pageCount = count.intValue();	
                        sortColumn = i;
            		}
            		buf.append(strings[107]);
            		buf.append(linkTag(model.getColumnName(i), strings[38], String.valueOf(i)));
                	buf.append(strings[113]);
            		buf.append(count);
            		buf.append(strings[104]);
        		}
    		}
            if (mode == 0) {
                count = columnCounts.get(6);
                if (count == null || count.intValue() < 1) {
                    mode = 1;
                }
            }
        }
		buf.append(strings[101]);
        return buf.toString();
    }
    
    /**
     * Create links to columns that have a count of one or more values. 
     */
    private String buildColumnMenuPlain() {
        // Applies the same counting and the same mode, sortColumn and pageCount rules as
        // buildColumnMenu; only the surrounding markup differs. Any change to the selection logic
        // in one builder needs the same change in the other, or the two layouts will page
        // differently.
        final StringBuffer buf = new StringBuffer();
        buf.append(strings[117]);
        buf.append(strings[120]);
        buf.append(ConfigUtil.getLocalizedString(strings[47]));
        buf.append(strings[73]);
        // The total of all rows, not only those in the chosen category.
        buf.append(results.size());
        buf.append(strings[119]);
        // Rebuilt on every call, exactly as in buildColumnMenu.
        columnCounts = new HashMap<>(); 
        Integer sum; 
        Integer column;
        Integer one = 1;
        for (Iterator iter = results.iterator(); iter.hasNext();) {
            column = ((ResultRow)iter.next()).getColumns()[0];
            if (columnCounts.containsKey(column)) {
                sum = columnCounts.get(column);
                columnCounts.put(column, sum.intValue() + 1);
            }
            else {
                columnCounts.put(column, one);
            }
        }
        buf.append(strings[118]);
        EntryTableModel model = AppFrameBase.firstPage().getModel();
        Integer count;
        if (4 != mode) {
            count = columnCounts.get(6);
            if (null != count && count.intValue() > 0) {
                if (0 == mode) {
                    pageCount = count.intValue();
                }
                buf.append(strings[107]);
                buf.append(linkTag(ConfigUtil.getLocalizedString(strings[0]), strings[38], String.valueOf(6)));
                buf.append(strings[113]);
                buf.append(count);
                buf.append(strings[104]);
            }
            else if (mode == 0) {
                mode = 1;
            }
            count = columnCounts.get(1);
            if (null != count && count.intValue() > 0) {
                if (1 == mode) {
                    pageCount = count.intValue();
                }
                buf.append(strings[107]);
                buf.append(linkTag(ConfigUtil.getLocalizedString(strings[108]), strings[38], String.valueOf(1)));
                buf.append(strings[113]);
                buf.append(count);
                buf.append(strings[104]);
            }
            else if (mode == 1) {
                mode = 2;
            }
            count = columnCounts.get(184);
            if (null != count && count.intValue() > 0) {
                if (2 == mode) {
                    pageCount = count.intValue();
                }
                buf.append(strings[107]);
                buf.append(linkTag(ConfigUtil.getLocalizedString(strings[9]), strings[38], String.valueOf(184)));
                buf.append(strings[113]);
                buf.append(count);
                buf.append(strings[104]);
            }
            else if (mode == 2) {
                mode = 3;
            }
            for (int i = 150; i <= 179; i++) {
        		count = columnCounts.get(i);	
                if (null != count && count.intValue() > 0) {
        			if (3 == mode && i == sortColumn) {
        				pageCount = count.intValue();	
        			}
        			buf.append(strings[64]);
        			buf.append(strings[103]);
        			buf.append(linkTag(model.getColumnName(i), strings[38], String.valueOf(i)));
                    buf.append(strings[113]);
        			buf.append(count);
        			buf.append(strings[104]);
        		}
        	}
            if (mode == 0) {
                count = columnCounts.get(6);
                if (count == null || count.intValue() < 1) {
                    mode = 1;
                }
            }
            if (mode == 1) {
                count = columnCounts.get(1);
                if (count == null || count.intValue() < 1) {
                    mode = 2;
                }
            }
            if (mode == 2) {
                count = columnCounts.get(184);
                if (count == null || count.intValue() < 1) {
                    mode = 3;
                }
            }
            if (mode == 3 && null == columnCounts.get(sortColumn)) {
                for (int i = 150; i <= 179; i++) {
    			    count = this.columnCounts.get(i);
        		    if (null != count && count.intValue() > 0) {
                        sortColumn = i;
                        pageCount = count.intValue();
        			    break;
        		    }
                }
            }
        }
        else {
            count = columnCounts.get(sortColumn); // the chosen column, else the first listed with hits
            pageCount = null != count ? count.intValue() : 0;
            count = columnCounts.get(2);
            if (null != count && count.intValue() > 0) {
                if (0 == pageCount) {
                    pageCount = count.intValue();
                    sortColumn = 2;
                }
                buf.append(strings[107]);
                buf.append(linkTag(ConfigUtil.getLocalizedString(strings[115]), strings[38], String.valueOf(2)));
                buf.append(strings[113]);
                buf.append(count);
                buf.append(strings[104]);
            }
            count = columnCounts.get(17);
            if (null != count && count.intValue() > 0) {
                if (0 == pageCount) {
                    pageCount = count.intValue();
                    sortColumn = 17;
                }
                buf.append(strings[107]);
                buf.append(linkTag(ConfigUtil.getLocalizedString(strings[110]), strings[38], String.valueOf(17)));
                buf.append(strings[113]);
                buf.append(count);
                buf.append(strings[104]);
			}
			count = columnCounts.get(22);
            if (null != count && count.intValue() > 0) {
                if (0 == pageCount) {
                    pageCount = count.intValue();
                    sortColumn = 22;
                }
                buf.append(strings[107]);
                buf.append(linkTag(ConfigUtil.getLocalizedString(strings[109]), strings[38], String.valueOf(22)));
                buf.append(strings[113]);
                buf.append(count);
				buf.append(strings[104]);
            }
            count = columnCounts.get(131);
            if (null != count && count.intValue() > 0) {
                if (0 == pageCount) {
                    pageCount = count.intValue();
                    sortColumn = 131;
                }
                buf.append(strings[107]);
                buf.append(linkTag(ConfigUtil.getLocalizedString(strings[116]), strings[38], String.valueOf(131)));
                buf.append(strings[113]);
                buf.append(count);
				buf.append(strings[104]);
            }
            for (int i = 39; i <= 48; i++) {
    			count = columnCounts.get(i);	
                if (null != count && count.intValue() > 0) {
        			if (0 == pageCount) {
        				pageCount = count.intValue();	
        				sortColumn = i;
            		}
            		buf.append(strings[107]);
            		buf.append(linkTag(model.getColumnName(i), strings[38], String.valueOf(i)));
                	buf.append(strings[113]);
            		buf.append(count);
            		buf.append(strings[104]);
        		}
    		}
            for (int i = 140; i <= 149; i++) {
    			count = columnCounts.get(i);	
                if (null != count && count.intValue() > 0) {
        			if (0 == pageCount) {
                        pageCount = count.intValue();	
                        sortColumn = i;
            		}
            		buf.append(strings[107]);
            		buf.append(linkTag(model.getColumnName(i), strings[38], String.valueOf(i)));
                	buf.append(strings[113]);
            		buf.append(count);
            		buf.append(strings[104]);
        		}
    		}
            for (int i = 62; i <= 71; i++) {
    			count = columnCounts.get(i);	
                if (null != count && count.intValue() > 0) {
        			if (0 == pageCount) {
                        pageCount = count.intValue();	
                        sortColumn = i;
            		}
            		buf.append(strings[107]);
            		buf.append(linkTag(model.getColumnName(i), strings[38], String.valueOf(i)));
                	buf.append(strings[113]);
            		buf.append(count);
            		buf.append(strings[104]);
        		}
    		}
            if (mode == 0) {
                count = columnCounts.get(6);
                if (count == null || count.intValue() < 1) {
                    mode = 1;
                }
            }
        }
        buf.append(strings[41]);
        return buf.toString();
    }
    
    /**
     * Table row for a Folder item. The trimmed and highlighted name links to the folder id with
     * link type strings[39]. It is followed by the plain name, a localized label, the folder size
     * and a second label.
     */
    private String formatTextRow(ResultRow row) {
        Folder result = (Folder)row.getItem();
        String name = result.getName().trim();
        Vector terms = row.getTerms();
        // Uses the table highlight markers from strings[11] and strings[10] rather than the
        // plain-layout pair.
        final String text = highlightAllForTable(name, terms);  
        StringBuffer buf = new StringBuffer();
        buf.append(strings[94]);
        buf.append(strings[12]);
        buf.append(strings[39]); 
        buf.append("");
        buf.append(result.getId().toString());
        buf.append(strings[14]);
        buf.append(text);
        buf.append(strings[13]);
        buf.append(name);
        buf.append(" ");
        buf.append(ConfigUtil.getLocalizedString(strings[63]));
        buf.append(" ");
        buf.append(Integer.toString(result.getSize()));
        buf.append(" ");
		buf.append(ConfigUtil.getLocalizedString(strings[65]));
        buf.append("");
        buf.append(strings[51]);
        return buf.toString();
    }

    /**
     * Mode 1 table row: a prefix, the linked header, the detail block and a footer link that opens
     * the record, closed with strings[51].
     */
    private String formatRecordRow(ResultRow row) {
        DataRow result = (DataRow)row.getItem();
        String head = strings[94] + formatRecordHeader(row, result);
        String detail = formatDetailBlock(result);
        String foot = formatLinkFooter(result);
        return head + detail + foot + strings[51];
    }
    
    /**
     * Column 1 must hold a non-null String, because it is trimmed before highlighting. The title
     * links to the record key with type strings[15], which handleLink routes to the record view.
     */
    private String formatRecordHeader(ResultRow row, DataRow result) {  
        String title = highlightAllForTable(((String)result.get(1)).trim(), row.getTerms());
        StringBuffer buf = new StringBuffer();
        buf.append(strings[12]);
        buf.append(strings[15]); 
        buf.append("");
        buf.append(String.valueOf(result.getKey()));
        buf.append(strings[14]);
        buf.append(title);
        buf.append(strings[13]);
        return buf.toString();
    }

    /**
     * A link of type strings[36] keyed by the record key; handleLink opens it with ignoreUpdates
     * raised.
     */
    private String formatLinkFooter(DataRow result) {  
        StringBuffer buf = new StringBuffer();
        buf.append(strings[12]);
        buf.append(strings[36]);
        buf.append("");
        buf.append(String.valueOf(result.getKey()));
        buf.append(strings[60]);
        buf.append(strings[66]); 
        buf.append(strings[13]);
        return buf.toString();
    }

    /**
     * Reads columns 2 and 3 as Dates, column 4 as a Duration shown through TimeSpan and column 6
     * as a name, each preceded by a wrapped localized label.
     */
    private String formatDetailBlock(DataRow result) {  
        StringBuffer buf = new StringBuffer();
        String name = null;
        buf.append(wrapCell(ConfigUtil.getLocalizedString(strings[8])));
        buf.append(strings[6]); 
        Date date = (Date)result.get(2);
        buf.append(dateFormat.format(date));
        buf.append(strings[7]);
        buf.append(wrapCell(ConfigUtil.getLocalizedString(strings[3])));
        buf.append(strings[6]);
        date = (Date)result.get(3);
        buf.append(dateFormat.format(date));
        buf.append(strings[7]);
        buf.append(wrapCell(ConfigUtil.getLocalizedString(strings[2])));
        buf.append(strings[6]);
        buf.append(new TimeSpan((Duration) result.get(4)).toString());
        buf.append(strings[5]);
        buf.append(wrapCell(ConfigUtil.getLocalizedString(strings[0])));
        buf.append(strings[6]);
        name = (String)result.get(6);
        // A null or empty name falls back to the localized text for strings[4].
        if (null == name || name.length() < 1) {
            name = ConfigUtil.getLocalizedString(strings[4]);
        }
        buf.append(name);
        return buf.toString() + strings[1];
    }
    
    /**
     * Mode 2 table row: the linked header, the record body and then the column 184 text,
     * highlighted with the table markers.
     */
    private String formatRecordWithNote(ResultRow row) {
        DataRow result = (DataRow)row.getItem();
        String head = formatRecordHeader(row, result);
        StringBuffer buf = new StringBuffer(formatRecordBody(result));
        buf.append(strings[5]);
        buf.append(wrapCell(ConfigUtil.getLocalizedString(strings[9])));
        buf.append(strings[6]);
        buf.append(highlightAllForTable((String)result.get(184), row.getTerms()));
        return head + buf;
    }

    /**
     * Mode 3 table row: the header appears only when sameRecord is false, and the matching cell is
     * always added.
     */
    private String formatRowWithFlag(ResultRow row, boolean sameRecord) {
        DataRow result = (DataRow)row.getItem();
        String head = null;
        if (!sameRecord) {
            head = formatRecordHeader(row, result);
        }
        String cell = formatCellValue(row, result);
        return ((null != head) ? head : "") + cell;
    }
    
    /**
     * The label is the model's name for the row's first column, and the value is that column of
     * the record cast to String and highlighted.
     */
    private String formatCellValue(ResultRow row, DataRow result) {
        StringBuffer buf = new StringBuffer();
        int columnIndex = row.getColumns()[0];
        buf.append(wrapCell(AppFrameBase.firstPage().getModel().getColumnName(columnIndex)));
        buf.append(strings[6]);
        buf.append(highlightAll((String)result.get(columnIndex), row.getTerms()));
        return buf.toString();
    }

    /**
     * Mode 4 table row: the linked header followed by the date cells chosen by the row's first
     * column.
     */
    private String formatRecordFull(ResultRow row) {
        DataRow result = (DataRow)row.getItem();
        String head = formatRecordHeader(row, result);
        String cell = formatColumnCell(row, result);
        return head + cell;
    }
    
    /**
     * Picks labels and values by the row's first column. Column 2 shows 2, 3 and duration 4; 17
     * shows 17, 14 and 13; 22 shows 22, 21 and 20; 131 shows 131 and 130 with no duration. The
     * ranges 39 to 48, 62 to 71 and 140 to 149 show one date. Any other column returns "", leaving
     * the row with only its header.
     */
    private String formatColumnCell(ResultRow row, DataRow result) {
        String firstLabel; 
        String secondLabel; 
        String thirdLabel; 
        String firstDate; 
        String secondDate; 
        String duration; 
        EntryTableModel model = AppFrameBase.firstPage().getModel();
        switch (row.getColumns()[0]) {
        case 2:
            firstLabel = model.getColumnName(2);
            secondLabel = model.getColumnName(3);
            thirdLabel = model.getColumnName(4);
            firstDate = dateFormat.format(result.get(2));
            secondDate = dateFormat.format(result.get(3));
            duration = new TimeSpan((Duration) result.get(4)).toString();
        	break;
        case 17:
        	firstLabel = model.getColumnName(17);
            secondLabel = model.getColumnName(14);
            thirdLabel = model.getColumnName(13);
            firstDate = dateFormat.format(result.get(17));
            secondDate = dateFormat.format(result.get(14));
            duration = new TimeSpan((Duration) result.get(13)).toString();
        	break;
        case 22:
        	firstLabel = model.getColumnName(22);
            secondLabel = model.getColumnName(21);
            thirdLabel = model.getColumnName(20);
            firstDate = dateFormat.format(result.get(22));
            secondDate = dateFormat.format(result.get(21));
            duration = new TimeSpan((Duration) result.get(20)).toString();
        	break;
        case 131:
	        firstLabel = model.getColumnName(131);
	        secondLabel = model.getColumnName(130);
            thirdLabel = "";
            firstDate = dateFormat.format(result.get(131));
            secondDate = dateFormat.format(result.get(130));
            duration = "";     	
            break;
        case 39: case 40: case 41: case 42: case 43:
        case 44: case 45: case 46: case 47: case 48:
        case 62: case 63: case 64: case 65: case 66:
        case 67: case 68: case 69: case 70: case 71:
        case 140: case 141: case 142: case 143: case 144:
        case 145: case 146: case 147: case 148: case 149:
        	firstLabel = model.getColumnName(row.getColumns()[0]);
        	secondLabel = "";
       		thirdLabel = "";
            firstDate = dateFormat.format(result.get(row.getColumns()[0]));
            secondDate = "";
            duration = "";
        	break;
        default:
        	return "";
        }     
        StringBuffer buf = new StringBuffer();
        buf.append(wrapCell(firstLabel));
        buf.append(strings[6]);
        buf.append(firstDate);
        // The second pair and the duration are appended only when set, so single-date columns
        // produce just the first label and date.
        if (!secondDate.equals("")) {
        	buf.append(strings[7]);
			buf.append(wrapCell(secondLabel));
        	buf.append(strings[6]);
        	buf.append(secondDate);
        }
        if (!duration.equals("")) {
        	buf.append(strings[7]);
			buf.append(wrapCell(thirdLabel));
        	buf.append(strings[6]);
        	buf.append(duration);
        }
        return buf.toString();
    }
    
    /**
     * Plain entry for a Folder item: the highlighted name links to the folder id, and a
     * description in a size 4 font fragment follows. Like the other plain entries, it advances
     * entryIndex.
     */
    private String formatTextItem(ResultRow row) {
        Folder result = (Folder)row.getItem();
        final String name = result.getName().trim();
        final Vector terms = row.getTerms();
        final String text = highlightAll(name, terms);  
        StringBuffer buf = new StringBuffer();
        buf.append(linkTag(text, strings[39], result.getId().toString()));
        StringBuffer descrip = new StringBuffer();
        descrip.append(fontTag(4));
        descrip.append(name);
        descrip.append(" ");
        descrip.append(ConfigUtil.getLocalizedString(strings[63]));
        descrip.append(" ");
        descrip.append(Integer.toString(result.getSize()));
        descrip.append(" ");
		descrip.append(ConfigUtil.getLocalizedString(strings[65]));
        descrip.append("");
        descrip.append(strings[17]);
        // Post-increment: the first call sees 0 and gets no separator, while later calls see 1, 2
        // and so on and get strings[64] in front.
        return (entryIndex++ > 0 ? strings[64] : "") + buf + strings[5] + descrip;
    }
    
    /**
     * Display a single item. 
     */
    private String formatRecordDetail(ResultRow row) {
        // Mode 1 plain entry: the lead, the body and the note footer joined by strings[5].
        DataRow result = (DataRow)row.getItem();
        String head = formatRecordLead(row, result);
        String body = formatRecordBody(result);
        String foot = formatNoteFooter(result);
        return head + strings[5] + body + strings[5] + foot;
    }
    
    /**
     * Shared lead for plain record entries: the highlighted title in a size 5 font fragment,
     * linked by record key. It also advances entryIndex, so a mode 3 row that skips its lead adds
     * neither a separator nor a count.
     */
    private String formatRecordLead(ResultRow row, DataRow result) {
        String title = highlightAll(((String)result.get(1)).trim(), row.getTerms());
        StringBuffer buf = new StringBuffer();
        buf.append(fontTag(5));
        buf.append(linkTag(title, strings[15], String.valueOf(result.getKey())));
        buf.append(strings[17]);
        return (entryIndex++ > 0 ? strings[64] : "") + buf;
    }

    /**
     * Footer link with the label strings[66] and type strings[36], keyed by record key, which
     * handleLink opens through view 0.
     */
    private String formatNoteFooter(DataRow result) {
        StringBuffer buf = new StringBuffer();
        buf.append(fontTag(4));
        buf.append(linkTag(strings[66], strings[36], String.valueOf(result.getKey())));
        buf.append(strings[17]);
        return buf.toString();
    }

    /**
     * Shows the same fields as formatDetailBlock inside a size 4 font fragment closed by
     * strings[17]. formatRecordWithNote in the table layout reuses it too.
     */
    private String formatRecordBody(DataRow result) {
        StringBuffer buf = new StringBuffer();
        String name = null;
        buf.append(fontTag(4));
        buf.append(wrapCell(ConfigUtil.getLocalizedString(strings[8])));
        buf.append(strings[6]); 
        Date date = (Date)result.get(2);
        buf.append(dateFormat.format(date));
        buf.append(strings[7]);
        buf.append(wrapCell(ConfigUtil.getLocalizedString(strings[3])));
        buf.append(strings[6]);
        date = (Date)result.get(3);
        buf.append(dateFormat.format(date));
        buf.append(strings[7]);
        buf.append(wrapCell(ConfigUtil.getLocalizedString(strings[2])));
        buf.append(strings[6]);
        buf.append(new TimeSpan((Duration) result.get(4)).toString());
        buf.append(strings[5]);
        buf.append(wrapCell(ConfigUtil.getLocalizedString(strings[0])));
        buf.append(strings[6]);
        name = (String)result.get(6);
        if (null == name || name.length() < 1) {
            name = ConfigUtil.getLocalizedString(strings[4]);
        }
        buf.append(name);
        buf.append(strings[17]);
        return buf.toString();
    }
    
    /**
     * Mode 2 plain entry: the lead, the body and the column 184 text highlighted with the plain
     * markers.
     */
    private String formatRecordWithLink(ResultRow row) {
        DataRow result = (DataRow)row.getItem();
        String head = formatRecordLead(row, result);
        StringBuffer buf = new StringBuffer(formatRecordBody(result));
        buf.append(strings[5]);
        buf.append(fontTag(4));
        buf.append(wrapCell(ConfigUtil.getLocalizedString(strings[9])));
        buf.append(strings[6]);
        buf.append(highlightAll((String)result.get(184), row.getTerms()));
        buf.append(strings[17]);
        return head + strings[5] + buf;
    }
    
    /**
     * Mode 3 plain entry. When sameRecord is true only the cell is added, and it continues under
     * the previous record's lead.
     */
    private String formatRecordCellFlag(ResultRow row, boolean sameRecord) {
        DataRow result = (DataRow)row.getItem();
        String head = null;
        if (!sameRecord) {
            head = formatRecordLead(row, result);
        }
        String cell = formatCellSimple(row, result);
        return ((null != head) ? head : "") + cell;
    }
    
    /**
     * Mode 4 plain entry: the lead followed by the date cells for the row's first column.
     */
    private String formatRecordPair(ResultRow row) {
        DataRow result = (DataRow)row.getItem();
        String head = formatRecordLead(row, result);
        String cell = formatColumnPair(row, result);
        return head + strings[5] + cell;
    }
    
    /**
     * Uses the same column-to-field mapping as formatColumnCell. The two must stay in step so both
     * layouts show the same fields for a given column.
     */
    private String formatColumnPair(ResultRow row, DataRow result) {
        String firstLabel; 
        String secondLabel; 
        String thirdLabel; 
        String firstDate; 
        String secondDate; 
        String duration; 
        EntryTableModel model = AppFrameBase.firstPage().getModel();
        switch (row.getColumns()[0]) {
        case 2:
            firstLabel = model.getColumnName(2);
            secondLabel = model.getColumnName(3);
            thirdLabel = model.getColumnName(4);
            firstDate = dateFormat.format(result.get(2));
            secondDate = dateFormat.format(result.get(3));
            duration = new TimeSpan((Duration) result.get(4)).toString();
        	break;
        case 17:
        	firstLabel = model.getColumnName(17);
            secondLabel = model.getColumnName(14);
            thirdLabel = model.getColumnName(13);
            firstDate = dateFormat.format(result.get(17));
            secondDate = dateFormat.format(result.get(14));
            duration = new TimeSpan((Duration) result.get(13)).toString();
        	break;
        case 22:
        	firstLabel = model.getColumnName(22);
            secondLabel = model.getColumnName(21);
            thirdLabel = model.getColumnName(20);
            firstDate = dateFormat.format(result.get(22));
            secondDate = dateFormat.format(result.get(21));
            duration = new TimeSpan((Duration) result.get(20)).toString();
        	break;
        case 131:
	        firstLabel = model.getColumnName(131);
	        secondLabel = model.getColumnName(130);
            thirdLabel = "";
            firstDate = dateFormat.format(result.get(131));
            secondDate = dateFormat.format(result.get(130));
            duration = ""; 
            break;
        case 39: case 40: case 41: case 42: case 43:
        case 44: case 45: case 46: case 47: case 48:
        case 62: case 63: case 64: case 65: case 66:
        case 67: case 68: case 69: case 70: case 71:
        case 140: case 141: case 142: case 143: case 144:
        case 145: case 146: case 147: case 148: case 149:
        	firstLabel = model.getColumnName(row.getColumns()[0]);
        	secondLabel = "";
       		thirdLabel = "";
            firstDate = dateFormat.format(result.get(row.getColumns()[0]));
            secondDate = "";
            duration = "";
        	break;
        default:
        	return "";
        }     
        StringBuffer buf = new StringBuffer();
        buf.append(wrapCell(firstLabel));
        buf.append(strings[6]);
        buf.append(firstDate);
        if (!secondDate.equals("")) {
        	buf.append(strings[7]);
			buf.append(wrapCell(secondLabel));
        	buf.append(strings[6]);
        	buf.append(secondDate);
        }
        if (!duration.equals("")) {
        	buf.append(strings[7]);
			buf.append(wrapCell(thirdLabel));
        	buf.append(strings[6]);
        	buf.append(duration);
        }
        return buf.toString();
    }
    
    /**
     * Plain counterpart of formatCellValue, wrapped in a size 4 font fragment and led by
     * strings[5].
     */
    private String formatCellSimple(ResultRow row, DataRow result) {
        StringBuffer buf = new StringBuffer();
        buf.append(fontTag(4));
        int columnIndex = row.getColumns()[0];
        buf.append(wrapCell(AppFrameBase.firstPage().getModel().getColumnName(columnIndex)));
        buf.append(strings[6]);
        buf.append(highlightAll((String)result.get(columnIndex), row.getTerms()));
        buf.append(strings[17]);
        return strings[5] + buf;
    }
    
    /**
     * Applies highlightTerm once for each String term in order and skips Date terms. With no
     * String terms, the source comes back unchanged.
     */
    private String highlightAll(String sourceString, Vector terms) {
        String highlight = sourceString;
        for (Iterator iter = terms.iterator(); iter.hasNext();) {
			Object term = iter.next();
            if (term instanceof String) {    
                highlight = highlightTerm(highlight, (String)term);
            }
		}
		return highlight;
    }

    /**
     * Same loop as highlightAll, but with the table marker pair.
     */
    private String highlightAllForTable(String sourceString, Vector terms) {
        String highlight = sourceString;
        for (Iterator iter = terms.iterator(); iter.hasNext();) {
			Object term = iter.next();
            if (term instanceof String) {    
                highlight = highlightTermForTable(highlight, (String)term);
            }
		}
		return highlight;
    }
    
    /**
     * Marks each case-insensitive match of the term. The search runs on a lowercased copy while
     * the markers go into a buffer that keeps the original case. A null source yields "".
     */
    private String highlightTerm(String sourceString, String term) {
        if (null == sourceString) {
            return "";
        }
		String source = sourceString.toLowerCase();
		String select = term.toLowerCase();
	    StringBuffer buf = new StringBuffer(sourceString);
	    int start = 0;
	    String begin = strings[19];
		String end = strings[18];
		while (true) {
			 int found = source.indexOf(select, start);
	         if (found < 0) {
	             break;  
	         }       
	         // The end marker is inserted first so that found is still the right index for the
	         // begin marker. Inserting the begin marker first would shift the match to the right.
	         buf.insert(found + term.length(), end);
	         buf.insert(found, begin);
	         // Resumes after the begin marker, the match and the end marker, so the same
	         // occurrence is not found again. For "ab ab" and the term "ab", the first match at 0
	         // moves start to 2 plus both marker lengths, which is exactly the space, so the
	         // second "ab" is found next.
	         start = found + begin.length() + term.length() + end.length();
	         // Lowercased again from the buffer so that search indices line up with the inserted
	         // markers.
	         source = buf.toString().toLowerCase();
		} 
	    return buf.toString();
	}

	/**
	 * Same algorithm as highlightTerm, with the markers strings[11] and strings[10].
	 */
	private String highlightTermForTable(String sourceString, String term) {
        if (null == sourceString) {
            return "";
        }
		String source = sourceString.toLowerCase();
		String select = term.toLowerCase();
	    StringBuffer buf = new StringBuffer(sourceString);
	    int start = 0;
	    String begin = strings[11];
		String end = strings[10];
		while (true) {
			 int found = source.indexOf(select, start);
	         if (found < 0) {
	             break;  
	         }       
	         buf.insert(found + term.length(), end);
	         buf.insert(found, begin);
	         start = found + begin.length() + term.length() + end.length();
	         source = buf.toString().toLowerCase();
		} 
	    return buf.toString();
	}

	/**
	 * The font fragment is strings[121] followed by the size number.
	 */
	private String fontTag(int size) {
        return strings[121] + Integer.toString(size) + "";
	}

	/**
	 * Assembles a link whose target is the type prefix followed by the key; handleLink later tests
	 * that prefix and splits off the key. A link whose type is not one handleLink tests does
	 * nothing when activated.
	 */
	private String linkTag(String content, String type, String key) {
		StringBuffer buf = new StringBuffer();
		buf.append(strings[99]);
		buf.append(""); 
		buf.append(type);
		buf.append("");
		buf.append(key);
		buf.append("");
		// The ribbon layout adds the extra fragment strings[97] to every link.
		if (AppFrameBase.isRibbon()) {
			buf.append(strings[97]);
		}
		buf.append("");
		buf.append(content);
		buf.append(strings[98]);
		return buf.toString();
	}
	
	/**
	 * Surrounds the label text with strings[95] and strings[96].
	 */
	private String wrapCell(String text) {
        StringBuffer buf = new StringBuffer(text);
        buf.insert(0, strings[95]);
        buf.append(strings[96]);
        return buf.toString();
    }

	/**
	 * Returns the field itself rather than a copy.
	 */
	public Vector<ResultRow> getResults() {
		return results;
	}
	
	/**
	 * Only ACTIVATED events are acted on; entered and exited events are ignored.
	 */
	@Override
	public void hyperlinkUpdate(HyperlinkEvent event) {
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            final Element element = event.getSourceElement();
            // Moves the navigator to the clicked link first, so later arrow keys continue from the
            // link that was clicked.
            linkNavigator.focusAt(this, element.getStartOffset());
            handleLink(event.getDescription());
        }
    }
	
	/**
	 * Dispatches on the link type prefix of the description, and at most one branch runs. Every
	 * branch except the last ends by calling AppFrameBase.showView with a view code and an
	 * argument.
	 */
	private void handleLink(final String description) {
		final int targetStart = description.indexOf("") + 1; 
        final String linkTarget = description.substring(targetStart, description.length());
        if (targetStart <= 0) {
        	return;
        }
        // Folder link: the target is parsed as an integer id and passed alone in a vector to view
        // 2. A non-numeric target raises NumberFormatException.
        if (description.startsWith(strings[39])) {
            final Vector keys = new Vector<>(1);
            keys.add(Integer.valueOf(linkTarget));
    		AppFrameBase.showView(2, keys);
    		return;
        }
        if (description.startsWith(strings[15])) {
            // Record link: the record is looked up by its key string and stored in rowState before
            // view 5 opens with a deferred action on the tracker's current index.
            DataRow record = AppFrameBase.firstPage().getModel().findByKey(linkTarget);
            rowState.setCurrent(record);
    		AppFrameBase.showView(5, new DeferredAction(rowState, rowState.getCurrentIndex()));
    		return;
        }
        // Column link: the column index chooses the mode of the new listing. For example, 184
        // gives mode 2 with no sort column, 155 gives mode 3 sorted on 155, and 17 gives mode 4
        // sorted on 17. An index outside the cases keeps mode 0 but still passes itself as the
        // sort index.
        if (description.startsWith(strings[38])) {
        	int index = Integer.parseInt(linkTarget);
        	int sortIndex = index; 
        	int mode = 0; 
            switch (index) {
            case 1:
            	sortIndex = -1;
            	mode = 1;
            	break;
            case 2: case 3: case 14: case 17: case 21: case 22:
            case 39: case 40: case 41: case 42: case 43:
            case 44: case 45: case 46: case 47: case 48:
            case 62: case 63: case 64: case 65: case 66:
            case 67: case 68: case 69: case 70: case 71:
            case 130: case 131:
            case 140: case 141: case 142: case 143: case 144:
            case 145: case 146: case 147: case 148: case 149:
	            mode = 4;
	            break;
            case 6:
            	sortIndex = -1;
            	mode = 0;
            	break;
            case 150: case 151: case 152: case 153: case 154:
            case 155: case 156: case 157: case 158: case 159:
            case 160: case 161: case 162: case 163: case 164:
            case 165: case 166: case 167: case 168: case 169:
            case 170: case 171: case 172: case 173: case 174:
            case 175: case 176: case 177: case 178: case 179:
            	mode = 3;
            	break;
            case 184:
            	sortIndex = -1;
            	mode = 2;
            	break;
            default:
            	break;
            }
            
            // The new listing keeps the same results and is shown through view 7.
            ViewState state = new ViewState(results, mode, sortIndex);
    		AppFrameBase.showView(7, state);
    		return;
        }
        // Folder-name link: searches the selection for the name using the date order parsed from
        // the format setting. A non-empty result opens a new mode 0 listing with no sort column,
        // passing the current page; an empty result is only logged.
        if (description.startsWith(strings[21])) {
	        String format = Settings.getFormat().getValue();
	        final Vector found = AppFrameBase.getSelection().
	        		search(linkTarget, 0, DateFormats.parseOrder(format), 
	        		AppFrameBase.getDocument());
            if (0 != found.size()) {
                AppFrameBase.showView(7, new ViewState(found, 0, -1, page));
            }
            else {
    			LogUtil.error(strings[37]); 
            }
            return;
        }  
        // Page link: the target is parsed as the page number, and the results, mode and sortColumn
        // are kept.
        if (description.startsWith(strings[35])) {
            ViewState state = new ViewState(results, mode, sortColumn, Integer.parseInt(linkTarget));
    		AppFrameBase.showView(7, state);
    		return;
        }  
        // Opens the record found by key in view 0.
        if (description.startsWith(strings[36])) {
            DataRow record = AppFrameBase.firstPage().getModel().findByKey(linkTarget);
            // The flag is raised only for the duration of this showView call, so other code can
            // tell that the record change comes from this pane.
            ResultPane.ignoreUpdates = true; 
    		AppFrameBase.showView(0, record);
            ResultPane.ignoreUpdates = false; 
        }  
	}

	/**
	 * Static, so one flag is shared by every pane.
	 */
	public static void setIgnoreUpdates(boolean ignore) {
		ResultPane.ignoreUpdates = ignore; 
	}

	/**
	 * Read by other code to check the shared flag.
	 */
	public static boolean isIgnoreUpdates() {
		return ignoreUpdates;
	}

	/**
	 * Only key presses are handled; release and typed events do nothing.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		handleKey(e);
	}
	
	/**
	 * Acts only on Enter and the four arrow keys; other keys return without effect.
	 */
	private void handleKey(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_ENTER:
	        // Enter sends the current navigator link's target through the same dispatch as a mouse
	        // click, so at least one link must exist.
	        handleLink(linkNavigator.getLinks().elementAt(linkNavigator.getIndex()).getTarget());
			return;
		// Left behaves like Up and Right behaves like Down, moving to the previous or next link.
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_UP:
			linkNavigator.moveUp(this);
			return;
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_DOWN:
			linkNavigator.moveDown(this);	
			return;
		default:
			return;
		}
	}
	
	/**
	 * Left empty because keyPressed handles all navigation.
	 */
	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

}
