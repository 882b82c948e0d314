package com.brabeza.ui;

// the last filter result of a FilterToolBar (only ever cleared)
class FilterResult
{
}
