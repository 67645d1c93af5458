/*
 * Declares three button sets: Ok, OkCancel and YesNo.
 */
package com.Cyderel.DJMixer.model;

public enum DialogButtons {
    Ok, OkCancel, YesNo
}
