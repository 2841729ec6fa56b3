package com.prinelia.library.widget.cycleview.adapter;

/**
 * 轮播页 holder 的工厂, 每页调用一次
 */
public interface CrystalViewHolderCreator<Holder> {
    Holder createHolder();
}
