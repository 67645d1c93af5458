/*
 * Calls a metadata editor object through reflection so callers can chain putLong and putString and
 * finish with apply. The methods are resolved once in the constructor from the object's runtime
 * class when MediaButtonClient.available is true; otherwise each call skips the editor and the put
 * methods just return this. Any reflective failure, at lookup or at call time, is rethrown as an
 * unchecked RuntimeException that keeps the cause.
 */
package com.Cyderel.DJMixer.MediaPlayer.system;

import android.graphics.Bitmap;

import java.lang.reflect.Method;

public class MetadataEditorWrapper {
    final MediaButtonClient owner;

    MetadataEditorWrapper(MediaButtonClient owner, Object obj) {
        this.owner = owner;

        // With the API present, a null editor would fail at getClass, so it is rejected up front;
        // with it absent, null is accepted.
        if (MediaButtonClient.available && obj == null) {
            throw new IllegalArgumentException("Remote Control API's exist, should not be given a null MetadataEditor");
        }

        if (MediaButtonClient.available) {
            Class<?> MetadataEditor = obj.getClass();
            try {
                this.putStringMethod = MetadataEditor
                        .getMethod("putString", int.class, String.class);

                this.putBitmapMethod = MetadataEditor
                        .getMethod("putBitmap", int.class, Bitmap.class);

                this.putLongMethod = MetadataEditor
                        .getMethod("putLong", int.class, long.class);

                this.clearMethod = MetadataEditor
                        .getMethod("clear");

                this.applyMethod = MetadataEditor
                        .getMethod("apply");
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }

        // Stored even when the API is absent, though then no method here touches it.
        this.editor = obj;
    }

    private Object editor;
    private Method clearMethod;
    private Method putStringMethod;
    private Method putBitmapMethod;
    private Method putLongMethod;
    private Method applyMethod;

    /**
     * Returns this in every case so puts can be chained before apply.
     */
    public MetadataEditorWrapper putLong(int field, long value) {
        if (MediaButtonClient.available) {
            try {
                this.putLongMethod.invoke(editor, field, value);
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return this;
    }

    public MetadataEditorWrapper putString(int field, String str) {
        if (MediaButtonClient.available) {
            try {
                this.putStringMethod.invoke(this.editor, field, str);
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return this;
    }

    public void apply() {
        if (MediaButtonClient.available) {
            try {
                // apply takes no arguments, so a null argument array is passed.
                this.applyMethod.invoke(editor, (Object[]) null);
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }
}
