/*
 * Runnable posted to a turntables page's scroll view; scrolls it vertically to the stored offset
 * with horizontal offset zero.
 */
package com.Cyderel.DJMixer.pages;

class ScrollRestorer implements Runnable
{
    final TurntablesPage owner;
    final int scrollY;

    ScrollRestorer(TurntablesPage page, int y)
    {
        owner = page;
        scrollY = y;
    }

    @Override
    public void run()
    {
        owner.scrollView.scrollTo(0, scrollY);
    }
}
