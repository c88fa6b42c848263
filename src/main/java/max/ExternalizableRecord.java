/*
 * Writes and reads the record in one fixed order through Externalizable: label, description, item
 * count and items, each optional string behind a presence boolean, then flag. readExternal must
 * mirror writeExternal exactly, so changing one side alone breaks data already stored.
 */
package max;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

/**
 * Externalizable record of two strings, a list of strings, two optional strings and a flag.
 */
public class ExternalizableRecord implements Externalizable {
    public String label = "";
    public String description = "";
    /**
     * readExternal appends to this list, so reading into a record that already has items keeps the
     * old ones.
     */
    public List<String> items = new ArrayList<>();
    public String primaryValue = "";
    /**
     * Whether primaryValue is written.
     */
    public boolean hasPrimary;
    public String secondaryValue = "";
    public boolean flag = false;
    /**
     * Whether secondaryValue is written.
     */
    public boolean hasSecondary;


    public int size () {
        return items.size();
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException {
        this.label = objectInput.readUTF();
        this.description = objectInput.readUTF();
        // A count of zero or less reads no items.
        int arraySize = objectInput.readInt();

        for (int i = 0; i < arraySize; i++) {
            this.items.add(objectInput.readUTF());
        }


        // When a value is absent, the field keeps its current value, by default "", and hasPrimary
        // stays false.
        if (objectInput.readBoolean()){
            this.primaryValue = objectInput.readUTF();
            this.hasPrimary = true;
        }

        if (objectInput.readBoolean()){
            this.secondaryValue = objectInput.readUTF();
            this.hasSecondary = true;
        }

        this.flag = objectInput.readBoolean();
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        objectOutput.writeUTF(this.label);
        objectOutput.writeUTF(this.description);
        // The count written always matches the number of strings that follow.
        int sz = this.size();
        objectOutput.writeInt(sz);

        for (int i = 0; i < sz; i++){
            objectOutput.writeUTF(this.items.get(i));
        }

        // primaryValue is written only when hasPrimary is true; for example, setting primaryValue
        // alone is lost on a round trip.
        objectOutput.writeBoolean(this.hasPrimary);
        if (this.hasPrimary) objectOutput.writeUTF(this.primaryValue);

        objectOutput.writeBoolean(this.hasSecondary);
        if (this.hasSecondary) objectOutput.writeUTF(this.secondaryValue);

        objectOutput.writeBoolean(this.flag);
    }
}
