package com.brabeza.ui;

// what InputDialog asks for
public enum DialogMode
{
	DATE, AMOUNT
}
