package com.belrozo.videobox.template;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import max.bm1;
import max.fm1;
import max.wl1;
import max.xm1;

/**
 * A named group of items.
 *
 * {
 *   "group": "...",
 *   "items": [ ... ]
 * }
 */
public final class ItemGroup {
    private String group;
    private List<TextValue> items;

    public ItemGroup() {
    }

    /**
     * Returns null only for null input. Keys that are absent leave group or items null.
     */
    @Nullable
    public static ItemGroup parse(@Nullable fm1 jsonObj) {
        if (jsonObj == null) {
            return null;
        }

        ItemGroup result = new ItemGroup();
        if (jsonObj.r("group")) {
            bm1 field = jsonObj.o("group");
            if (field != null) {
                result.setGroup(field.h());
            }
        }
        // Items keep their array order. When "items" is absent the list stays null rather than
        // becoming an empty list.
        if (jsonObj.r("items")) {
            List<TextValue> values = new ArrayList<>();
            wl1 array = jsonObj.p("items");
            for (int pos = 0; pos < array.size(); pos++) {
                TextValue item = TextValue.fromJson(array.k(pos).e());
                values.add(item);
            }
            result.setItems(values);
        }
        return result;
    }

    private String getGroup() {
        return group;
    }

    private void setGroup(String group) {
        this.group = group;
    }

    public final List<TextValue> getItems() {
        return items;
    }

    private void setItems(List<TextValue> items) {
        this.items = items;
    }

    public final void write(xm1 writer) {
        writer.h();
        if (this.group != null) {
            writer.s("group").k0(this.group);
        }
        // A null list writes no "items" key at all, while an empty list still writes the key with
        // no elements.
        if (this.items != null) {
            writer.s("items");
            {
                writer.e();
                for (TextValue item : this.items) {
                    item.writeJson(writer);
                }
                writer.j();
            }
        }
        writer.p();
    }

}
