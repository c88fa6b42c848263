package com.belrozo.videobox.template;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Objects;

import max.bm1;
import max.fm1;
import max.im1;
import max.xm1;

/**
 * "settings": {
 *         "is_split_sidebar": true,
 *         "default_sidebar_color": "orange"
 *     },
 */
public final class SidebarSettings {
    private String defaultSidebarColor;
    private boolean splitSidebar;

    /**
     * Only im1 values are taken. Any other kind leaves splitSidebar false and the color null.
     */
    @Nullable
    public static SidebarSettings parse(@Nullable fm1 jsonObj) {
        if (jsonObj == null) {
            return null;
        }

        SidebarSettings result = new SidebarSettings();
        if (jsonObj.r("is_split_sidebar")) {
            bm1 field = jsonObj.o("is_split_sidebar");
            // A present key whose lookup result is null throws NullPointerException here instead
            // of being skipped.
            Objects.requireNonNull(field);
            if (field instanceof im1) {
                result.setSplitSidebar(field.a());
            }
        }
        if (jsonObj.r("default_sidebar_color")) {
            bm1 field = jsonObj.o("default_sidebar_color");
            Objects.requireNonNull(field);
            if (field instanceof im1) {
                result.setDefaultSidebarColor(field.h());
            }
        }
        return result;
    }

    private void setSplitSidebar(boolean splitSidebar) {
        this.splitSidebar = splitSidebar;
    }

    private void setDefaultSidebarColor(String defaultSidebarColor) {
        this.defaultSidebarColor = defaultSidebarColor;
    }
    public final String getDefaultSidebarColor() {
        return this.defaultSidebarColor;
    }

    public final boolean isSplitSidebar() {
        return this.splitSidebar;
    }

    public final void write(xm1 writer) {
        writer.h();
        // Written even when false, so the flag always appears in the output.
        writer.s("is_split_sidebar").s0(this.splitSidebar);

        // Null and empty colors are both left out, so an empty color comes back as null after a
        // write and a new parse.
        if (!TextUtils.isEmpty(this.defaultSidebarColor)) {
            writer.s("default_sidebar_color").k0(this.defaultSidebarColor);
        }
        writer.p();
    }

}
