package com.brabeza.ui;

/** The set a RowKey belongs to. */
class RowSet {
}
