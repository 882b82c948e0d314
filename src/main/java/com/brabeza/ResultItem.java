package com.brabeza;

// what a search hit points at: a DataRow or a Folder
public interface ResultItem {
}
