package com.brabeza.ui;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

// a combo box whose items may share one text (the blank labels): the chosen position tells them apart
public class FilterCombo extends JComboBox
{
	private int index = -1;

	protected FilterCombo()
	{
	}

	FilterCombo(Vector<String> items)
	{
		super(items);
	}

	FilterCombo(String[] items)
	{
		super(items);
	}

	@Override
	public void setModel(ComboBoxModel model)
	{
		index = -1;
		super.setModel(model);
	}

	@Override
	public void setSelectedIndex(int index)
	{
		this.index = index;
		super.setSelectedIndex(index);
	}

	@Override
	public int getSelectedIndex()
	{
		final int first = super.getSelectedIndex();
		return (first >= 0 && index >= 0 && index < getItemCount() && getItemAt(index).equals(getItemAt(first))) ? index : first;
	}

	@Override
	public void removeAllItems()
	{
		index = -1;
		super.removeAllItems();
	}
}
