package com.brabeza;

// what a click on a cell of a column does (CellActions) and how the renderer shows it
public enum ColumnKind {
	IDateTimeColumn, IPathColumn, ISizeColumn, IDateColumn, INumberColumn, IDurationColumn, IOtherColumn
}
