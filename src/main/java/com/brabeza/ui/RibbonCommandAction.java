/*
 * Routes a menu action to a view by comparing the event source, by identity, with entries of
 * menuHost.viewItems. Each matching branch picks a ribbon on the host, asks AppFrameBase to show a
 * view index, and records the active item with setActiveView. Items 0, 12 and 13 all show view 0
 * and differ only in the ValueSet of localized strings passed along. For those three, the active
 * item passed to setActiveView tells them apart, not the view index.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ConfigUtil;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RibbonCommandAction extends AbstractAction {
	/**
	 * Host whose viewItems list and ribbon switching this action drives; set once in the
	 * constructor.
	 */
	final MenuHost menuHost;


	RibbonCommandAction(MenuHost menuHost) {
		this.menuHost = menuHost;
	}

	/**
	 * The tests are separate ifs, not else-ifs, so every comparison runs for every event.
	 * viewItems must therefore hold at least 14 entries, or get(13) throws. For a given source,
	 * only branches whose item is that same object run.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == menuHost.viewItems.get(0)) {
			menuHost.showDefaultRibbon();
			// The ValueSet pairs a localized table entry with the localized strings[0]; the three
			// view-0 branches share that second value.
			AppFrameBase.showView(0, new ValueSet(ConfigUtil.getLocalizedString(strings[1]), ConfigUtil.getLocalizedString(strings[0])));
			menuHost.setActiveView(0);
		}
		if (e.getSource() == menuHost.viewItems.get(10)) {
			menuHost.showStatsRibbon();
			// Resets the stats page before it is shown. It goes to page 0, the view is reset and
			// refreshed, both scroll bars return to 0, and the view is marked dirty, so the page
			// opens from the top each time.
			RibbonContext ribbonContext = AppFrameBase.statsPage;
			ribbonContext.setPage(0);
			ribbonContext.getView().reset();
			ribbonContext.getView().refresh();
			ribbonContext.getScrollPane().getHorizontalScrollBar().setValue(0);
			ribbonContext.getScrollPane().getVerticalScrollBar().setValue(0);
			ribbonContext.getView().setDirty(true);
			AppFrameBase.showView(10, null);
			menuHost.setActiveView(10);
		}
		if (e.getSource() == menuHost.viewItems.get(12)) {
			menuHost.showDefaultRibbon();
			AppFrameBase.showView(0, new ValueSet(ConfigUtil.getLocalizedString(strings[8]), ConfigUtil.getLocalizedString(strings[0])));
			menuHost.setActiveView(12);
		}
		if (e.getSource() == menuHost.viewItems.get(1)) {
			menuHost.showDefaultRibbon();
			AppFrameBase.showView(1, null);
			menuHost.setActiveView(1);
		}
		if (e.getSource() == menuHost.viewItems.get(2)) {
			menuHost.showDefaultRibbon();
			AppFrameBase.showView(2, null);
			menuHost.setActiveView(2);
		}
		if (e.getSource() == menuHost.viewItems.get(3)) {
			menuHost.showDefaultRibbon();
			AppFrameBase.showView(3, null);
			menuHost.setActiveView(3);
		}
		if (e.getSource() == menuHost.viewItems.get(9)) {
			menuHost.showDefaultRibbon();
			AppFrameBase.showView(9, null);
			// Focus is requested only after showView, once the summary page is the view being
			// shown.
			AppFrameBase.summaryPage.getFocusComponent().requestFocus();
			menuHost.setActiveView(9);
		}
		// Items 4 and 11 leave the current ribbon in place; only the view changes.
		if (e.getSource() == menuHost.viewItems.get(4)) {
			AppFrameBase.showView(4, null);
			menuHost.setActiveView(4);
		}
		if (e.getSource() == menuHost.viewItems.get(11)) {
			AppFrameBase.showView(11, null);
			menuHost.setActiveView(11);
		}
		if (e.getSource() == menuHost.viewItems.get(13)) {
			menuHost.showDefaultRibbon();
			AppFrameBase.showView(0, new ValueSet(ConfigUtil.getLocalizedString(strings[6]), ConfigUtil.getLocalizedString(strings[0])));
			menuHost.setActiveView(13);
		}
	}

	/**
	 * Keys passed to ConfigUtil.getLocalizedString, built by the static block below.
	 */
	private static final String[] strings;

	// Decodes the XOR-encoded string table.
	static
	{
		// Same state loop as the other tables, but with eleven slots. The default branch fills
		// index 0, seeds 0 through 8 fill indices 1 through 9, and seed 9 stores index 10 and ends
		// the loop. Each character is XORed with the key character chosen by its position modulo
		// 5.
		final String[] strings0 = new String[11];
		int stringIndex = 0;
		String currentString = "";
		int xorSeed = -1;
		while (true)
		{
			final int fxorSeed = xorSeed;
			final char[] chars = currentString.toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				char xorChar = 0;
				switch (i % 5)
				{
					case 0:
						xorChar = '>';
						break;
					case 1:
						xorChar = 'n';
						break;
					case 2:
						xorChar = '>';
						break;
					case 3:
						xorChar = '[';
						break;
					default:
						xorChar = '.';
						break;
				}
				chars[i] = ((char) (chars[i] ^ xorChar));
			}
			String stringResult = new String(chars).intern();
			switch (fxorSeed)
			{
				case 0:
					strings0[stringIndex] = stringResult;
					stringIndex = 2;
					currentString = "";
					xorSeed = 1;
					continue;
				case 1:
					strings0[stringIndex] = stringResult;
					stringIndex = 3;
					currentString = "";
					xorSeed = 2;
					continue;
				case 2:
					strings0[stringIndex] = stringResult;
					stringIndex = 4;
					currentString = "";
					xorSeed = 3;
					continue;
				case 3:
					strings0[stringIndex] = stringResult;
					stringIndex = 5;
					currentString = "";
					xorSeed = 4;
					continue;
				case 4:
					strings0[stringIndex] = stringResult;
					stringIndex = 6;
					currentString = "";
					xorSeed = 5;
					continue;
				case 5:
					strings0[stringIndex] = stringResult;
					stringIndex = 7;
					currentString = "";
					xorSeed = 6;
					continue;
				case 6:
					strings0[stringIndex] = stringResult;
					stringIndex = 8;
					currentString = "";
					xorSeed = 7;
					continue;
				case 7:
					strings0[stringIndex] = stringResult;
					stringIndex = 9;
					currentString = "";
					xorSeed = 8;
					continue;
				case 8:
					strings0[stringIndex] = stringResult;
					stringIndex = 10;
					currentString = "";
					xorSeed = 9;
					continue;
				case 9:
					strings0[stringIndex] = stringResult;
					break;
				default:
					strings0[stringIndex] = stringResult;
					stringIndex = 1;
					currentString = "";
					xorSeed = 0;
					continue;
			}
			break;
		}
		strings = strings0;
	}
}
