/*
 * Hands its view to MineContract.Presenter and adds no behavior of its own.
 */
package com.talvifen.ui.mine;

import com.talvifen.ui.mine.mvp.MineContract;

public class MinePresenter extends MineContract.Presenter{
    public MinePresenter(MineContract.View view) {
        super(view);
    }
}
