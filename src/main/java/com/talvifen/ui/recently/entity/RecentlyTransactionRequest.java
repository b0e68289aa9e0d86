/*
 * Paging request for recent transactions, where page size defaults to 20 and page starts at 0.
 */
package com.talvifen.ui.recently.entity;

public class RecentlyTransactionRequest {
	public int size = 20; //每页数量
    public int page;
}
