/*
 * Scrolls the owner's scroll view to a saved vertical offset when run, always resetting x to 0.
 */
package com.Cyderel.DJMixer.pages;

class ScrollRestoreRunnable implements Runnable {

    final int scrollY;
    final VinylPageFragment owner;

    ScrollRestoreRunnable(VinylPageFragment owner, int scrollY) {
        this.owner = owner;
        this.scrollY = scrollY;
    }

    public void run() {
        owner.scrollView.scrollTo(0, scrollY);
    }
}
