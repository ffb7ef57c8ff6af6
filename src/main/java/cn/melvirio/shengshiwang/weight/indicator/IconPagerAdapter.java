/*
 * Adapter contract giving a page count plus an icon resource per position.
 */
package cn.melvirio.shengshiwang.weight.indicator;

public interface IconPagerAdapter {
    int getIconResId(int position);
 
    int getCount();
}
