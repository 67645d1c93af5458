/*
 * Geometry helpers for hit testing: a point at an angle and distance from a centre, and inclusive
 * square, rectangle and circle containment checks.
 */
package com.Cyderel.DJMixer.Views.Turntable.Skins.utils;

import android.graphics.Point;

/** 命中测试 */
public class HitTester {
    /**
     * 返回指定角度、距离的一点
     */
    public static Point getPointOnCircle(int x, int y, int distance, float angle) {
        // The angle is in degrees and the casts truncate, so distance 10 at 90 degrees adds 0 to x
        // and 10 to y.
        x += (int) (distance * Math.cos(angle * Math.PI / 180F));
        y += (int) (distance * Math.sin(angle * Math.PI / 180F));
        return new Point(x, y);
    }

    /**
     * 判断点x, y是否在正方形内。
     */
    public static boolean isInSquare(int cx, int cy, int r, int x, int y) {
        return x >= cx - r && x <= cx + r && y >= cy - r && y <= cy + r;
    }

    /**
     * 判断点x, y是否在矩形内。
     */
    public static boolean isInRect(int l, int t, int w, int h, int x, int y) {
        return x >= l && x <= l + w && y >= t && y <= t + h;
    }

    /**
     * 判断点x, y是否在圆内
     */
    public static boolean isInCircle(int cx, int cy, int r, int x, int y) {
        if (isInSquare(cx, cy, r, x, y))// 在外切正方形内才有计算的必要
        {
            // Comparing the squared distance with r squared avoids a square root, and points
            // exactly on the circle count as inside.
            long dx = cx - x;
            long dy = cy - y;
            return (dx * dx + dy * dy) <= (r * r);
        }
        return false;
    }
}
