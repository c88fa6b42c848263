/*
 * Serializes a name, two integer id lists and a label through Externalizable; readExternal must
 * consume fields in exactly the order writeExternal writes them.
 */
package max;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class IdListState implements Externalizable {

    public boolean hasName;
    public String name = "";

    public List<Integer> ids = new ArrayList<>();
    public List<Integer> extraIds = new ArrayList<>();

    public boolean hasLabel;
    public String label = "";

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        // The presence flag comes first; if false, name keeps its default and hasName stays false.
        if (in.readBoolean()) {
            name = in.readUTF();
            hasName = true;
        }

        // Length prefix, then that many ints; values are appended, so reading into an object that
        // already holds ids adds to them.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            ids.add(in.readInt());
        }

        int extraCount = in.readInt();
        for (int i = 0; i < extraCount; i++) {
            extraIds.add(in.readInt());
        }

        if (in.readBoolean()) {
            label = in.readUTF();
            hasLabel = true;
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeBoolean(hasName);
        if (hasName) {
            out.writeUTF(name);
        }

        // Example: ids [4, 7] is written as 2, 4, 7.
        final int s = ids.size();
        out.writeInt(s);
        for (int i = 0; i < s; i++) {
            out.writeInt(ids.get(i));
        }
        final int e = extraIds.size();
        out.writeInt(e);
        for (int i = 0; i < e; i++) {
            out.writeInt(extraIds.get(i));
        }

        // The label is written last, after both lists, to match the read order.
        out.writeBoolean(hasLabel);
        if (hasLabel) {
            out.writeUTF(label);
        }
    }
}
