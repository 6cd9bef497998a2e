package com.android.foundation.ui.component.table.models;

/**
 * A group of table rows; the table has no group data yet.
 */
public class FNTableRowGroup {}
