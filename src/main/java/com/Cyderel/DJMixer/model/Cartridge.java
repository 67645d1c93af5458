/*
 * Lists twelve cartridge constants, starting with None, with no fields or methods.
 */
package com.Cyderel.DJMixer.model;

public enum Cartridge {
    None, LedADL400, LedBoombox, AnalogWhite, AnalogDark, AnalogBlue, AnalogM508, LedGXF66, LedCTF600, LedDDVR77, AnalogF77M, SpectrumKDA7
}
