/*
 * Keeps a row's variable coefficients as a singly linked list threaded through three parallel
 * arrays, so entries can be inserted and unlinked without shifting others. Each slot holds an id,
 * a coefficient and the slot of the next node, and the list stays ascending by id because new
 * nodes are linked after the last smaller id. Slots are handed out in rising order up to tail,
 * slots freed by removeVariable are marked with id -1 for reuse, and the arrays double when no
 * slot is left. Linking or unlinking a node also adjusts the variable's usageInRowCount, and
 * linking calls addToRow on system.
 */
package max;

import java.util.Arrays;

/**
 * Stores all variables in an ArrayRow as a linked list kept in parallel arrays, ordered by variable id
 */
public class LinearVariableRow implements ArrayRow.RowVariables {

    /**
     * Row passed to addToRow and removeFromRow whenever a variable enters or leaves this list.
     */
    public final ArrayRow system;
    /**
     * Lookup whose variables array is indexed by variable id, used to turn stored ids back into
     * SolverVariable objects.
     */
    public final CallTable variables;

    /**
     * Number of linked nodes; every walk stops after this many steps, so it must match the real
     * list length.
     */
    public int size = 0;

    /**
     * Current length of the three arrays, doubled together with them when no free slot remains.
     */
    public int capacity = 8;
    /**
     * Parallel arrays indexed by slot: the node's variable id (-1 once removed), the next node's
     * slot (-1 ends the list) and its coefficient.
     */
    public int[] variableIds = new int[capacity];
    public int[] nextIndices = new int[capacity];
    public float[] values = new float[capacity];

    /**
     * Slot of the first node, or -1 when the list is empty.
     */
    public int head = -1;
    /**
     * Highest slot handed out so far, so new nodes normally go at tail + 1; once full is set it
     * instead points at the slot most recently freed, which is then reused first.
     */
    public int tail = -1;
    /**
     * Set when tail reaches the last array slot, and in put also when size reaches the array
     * length.
     */
    public boolean full = false;

    public LinearVariableRow(ArrayRow system, CallTable variables) {
        this.system = system;
        this.variables = variables;
    }

    /**
     * Walks index links from head, so a lookup costs steps proportional to index; an index not
     * below size yields null.
     */
    @Override
    public SolverVariable getVariable(int index) {
        int current = head;
        int count = 0;

        while (current != -1 && count < size) {
            if (count == index) {
                return variables.variables[variableIds[current]];
            }
            current = nextIndices[current];
            count++;
        }

        return null;
    }

    @Override
    public int getSize() {
        return size;
    }

    /**
     * Same positional walk as getVariable; an index past the end yields 0 rather than an error.
     */
    @Override
    public float getValueAt(int index) {
        int current = head;
        int count = 0;

        while (current != -1 && count < size) {
            if (count == index) {
                return values[current];
            }
            current = nextIndices[current];
            count++;
        }

        return 0;
    }

    /**
     * Searches the whole list by id; an absent variable reads as coefficient 0.
     */
    @Override
    public final float getVariableValue(SolverVariable variable) {
        int current = head;
        int count = 0;

        while (current != -1 && count < size) {
            if (variableIds[current] == variable.id) {
                return values[current];
            }
            current = nextIndices[current];
            count++;
        }

        return 0;
    }

    @Override
    public boolean hasVariable(SolverVariable variable) {
        int current = head;
        if (current == -1) {
            return false;
        }
        int count = 0;

        while (current != -1 && count < size) {
            if (variableIds[current] == variable.id) {
                return true;
            }
            current = nextIndices[current];
            count++;
        }

        return false;
    }

    /**
     * Negates every coefficient in place; ids and links are unchanged.
     */
    @Override
    public void invert() {
        int current = head;
        int count = 0;

        while (current != -1 && count < size) {
            values[current] *= -1;
            current = nextIndices[current];
            count++;
        }
    }

    /**
     * Substitutes row.variable by row's own expression: its coefficient c here is read and
     * removed, then each of row's variables is added scaled by c. For example, with 2 on x here
     * and row holding y:3 and z:-1, this row gains y:6 and z:-2 and 2 is returned.
     */
    @Override
    public float addRow(ArrayRow row, boolean removeFromRow) {
        float value = getVariableValue(row.variable);

        removeVariable(row.variable, removeFromRow);
        ArrayRow.RowVariables rowVariables = row.variables;
        int subRowVariableCount = rowVariables.getSize();
        for (int i = 0; i < subRowVariableCount; i++) {
            SolverVariable subRowVariable = rowVariables.getVariable(i);
            float subRowValue = rowVariables.getVariableValue(subRowVariable) * value;
            addVariable(subRowVariable, subRowValue, removeFromRow);
        }

        return value;
    }

    /**
     * Unlinks the variable's node by moving head or bypassing it from its predecessor, and returns
     * its coefficient; returns 0 when the variable is not listed.
     */
    @Override
    public final float removeVariable(SolverVariable variable, boolean removeFromRow) {
        int current = head;

        if (current == -1) {
            return 0;
        }

        int count = 0;
        int prevIndex = -1;

        while (current != -1 && count < size) {
            if (variableIds[current] == variable.id) {
                if (current == head) {
                    head = nextIndices[current];
                } else {
                    nextIndices[prevIndex] = nextIndices[current];
                }

                if (removeFromRow) {
                    variable.removeFromRow(system);
                }

                --variable.usageInRowCount;

                --size;

                variableIds[current] = -1; // -1 marks a currently inactive variableId

                // When the arrays are full, tail now names the freed slot so the next insert
                // reuses it instead of growing.
                if (full) {
                    tail = current;
                }

                return values[current];
            }

            prevIndex = current;
            current = nextIndices[current];
            count++;
        }

        return 0;
    }

    /**
     * Calls removeFromRow for each listed variable, then drops the list by resetting head, tail,
     * full and size; array contents stay and are overwritten by later inserts.
     */
    @Override
    public final void clear() {
        int current = head;
        int count = 0;

        while (current != -1 && count < size) {
            SolverVariable variable = variables.variables[variableIds[current]];
            if (variable != null) {
                variable.removeFromRow(system);
            }
            current = nextIndices[current];
            count++;
        }

        head = -1;
        tail = -1;
        full = false;
        size = 0;
    }

    /**
     * Adds value to the variable's coefficient, inserting a new node in id order when the variable
     * is absent. A sum within 0.001 of zero unlinks the node and decrements the usage count, while
     * removeFromRow on system runs only when the flag is set.
     */
    @Override
    public void addVariable(SolverVariable variable, float value, boolean removeFromRow) {
        // A value such as 0.0004 changes nothing and is dropped before any lookup.
        if (value > -0.001f && value < 0.001f) {
            return; // If the value is too low, don't bother
        }

        // An empty list always restarts at slot 0, whatever tail holds.
        int current = head;
        if (current == -1) {
            head = 0;

            values[head] = value;
            variableIds[head] = variable.id;
            nextIndices[head] = -1;

            ++variable.usageInRowCount;

            variable.addToRow(system);

            ++size;

            // tail advances only while the arrays are not marked full; reaching the array length
            // marks them full and pins tail to the last slot.
            if (!full) {
                ++tail;

                if (tail >= variableIds.length) {
                    full = true;
                    tail = variableIds.length - 1;
                }
            }

            return; // If this value is the first in the linked list, make it the head without reordering the list
        }

        int count = 0;
        int prevIndex = -1;

        while (current != -1 && count < size) {
            if (variableIds[current] == variable.id) {
                values[current] += value;

                // For example, 0.5 plus -0.4995 leaves 0.0005, which is snapped to 0 and unlinked
                // below.
                if (values[current] > -0.001f && values[current] < 0.001f) {
                    values[current] = 0; // Treat values this close to zero as zero
                }

                if (values[current] == 0) {
                    if (current == head) {
                        head = nextIndices[current];
                    } else {
                        nextIndices[prevIndex] = nextIndices[current];
                    }

                    if (removeFromRow) {
                        variable.removeFromRow(system);
                    }

                    if (full) {
                        tail = current;
                    }

                    --variable.usageInRowCount;

                    --size;
                }

                return; // If the value was replaced, return to avoid doing unnecessary re-ordering
            }

            // With the list ascending by id, this ends as the last node whose id is smaller, which
            // is the new node's predecessor; -1 means it goes first.
            if (variableIds[current] < variable.id) {
                prevIndex = current;
            }

            current = nextIndices[current];
            count++;
        }

        // Slot choice: normally the slot after tail. When full, a freed tail slot is reused;
        // otherwise the arrays count as exhausted, and the first slot with id -1 is sought if
        // fewer nodes than slots exist.
        int avail = tail + 1;
        if (full) {
            if (variableIds[tail] == -1) {
                avail = tail;
            } else {
                avail = variableIds.length;
            }
        }
        if (avail >= variableIds.length && size < variableIds.length) { // Replace a previously unassociated spot with the variable
            for (int i = 0; i < variableIds.length; i++) {
                if (variableIds[i] == -1) {
                    avail = i;
                    break;
                }
            }
        }
        // No free slot, so the arrays double and the first new slot is used. With capacity 8 and
        // slots 0 to 7 taken, avail becomes 8, capacity 16 and tail 7, and the increment below
        // moves tail to 8.
        if (avail >= variableIds.length) {
            avail = variableIds.length;

            capacity *= 2;

            full = false;
            tail = avail - 1;

            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }

        variableIds[avail] = variable.id;
        values[avail] = value;

        // Links after the predecessor, or in front of head when there is none, which keeps the id
        // order.
        if (prevIndex != -1) {
            nextIndices[avail] = nextIndices[prevIndex];
            nextIndices[prevIndex] = avail;
        } else {
            nextIndices[avail] = head;
            head = avail;
        }

        ++variable.usageInRowCount;

        variable.addToRow(system);

        ++size;

        if (!full) {
            ++tail;
        }

        if (tail >= variableIds.length) {
            full = true;
            tail = variableIds.length - 1;
        }
    }

    /**
     * Sets the coefficient instead of adding to it. A value of 0 removes the variable with
     * removeFromRow, and an existing node has only its value replaced, with no change to counts or
     * row membership. A new variable is inserted in id order with the same slot choice and growth
     * as addVariable, and there is no near-zero cutoff.
     */
    @Override
    public final void put(SolverVariable variable, float value) {
        if (value == 0) {
            removeVariable(variable, true);
            return;
        }

        int current = head;
        if (current == -1) {
            head = 0;

            values[head] = value;
            variableIds[head] = variable.id;
            nextIndices[head] = -1;

            ++variable.usageInRowCount;

            variable.addToRow(system);

            ++size;

            if (!full) {
                ++tail;

                if (tail >= variableIds.length) {
                    full = true;
                    tail = variableIds.length - 1;
                }
            }

            return;
        }

        int count = 0;
        int prevIndex = -1;

        while (current != -1 && count < size) {
            if (variableIds[current] == variable.id) {
                values[current] = value;
                return; // Existing variable: only the value is replaced
            }

            if (variableIds[current] < variable.id) {
                prevIndex = current;
            }

            current = nextIndices[current];
            count++;
        }

        int avail = tail + 1;
        if (full) {
            if (variableIds[tail] == -1) {
                avail = tail;
            } else {
                avail = variableIds.length;
            }
        }
        if (avail >= variableIds.length && size < variableIds.length) { // Replace a previously unassociated spot with the variable
            for (int i = 0; i < variableIds.length; i++) {
                if (variableIds[i] == -1) {
                    avail = i;
                    break;
                }
            }
        }
        if (avail >= variableIds.length) {
            avail = variableIds.length;

            capacity *= 2;

            full = false;
            tail = avail - 1;

            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }

        variableIds[avail] = variable.id;
        values[avail] = value;

        if (prevIndex != -1) {
            nextIndices[avail] = nextIndices[prevIndex];
            nextIndices[prevIndex] = avail;
        } else {
            nextIndices[avail] = head;
            head = avail;
        }

        ++variable.usageInRowCount;

        variable.addToRow(system);

        ++size;

        if (!full) {
            ++tail;
        }

        // Once every slot holds a node the arrays are marked full, so the next insert checks the
        // tail slot before scanning or growing.
        if (size >= variableIds.length) {
            full = true;
        }

        if (tail >= variableIds.length) {
            full = true;
            tail = variableIds.length - 1;
        }
    }

    /**
     * Divides every coefficient by value in place; ids and links are untouched.
     */
    @Override
    public void divideAll(float value) {
        int current = head;
        int count = 0;

        while (current != -1 && count < size) {
            values[current] /= value;
            current = nextIndices[current];
            count++;
        }
    }

    /**
     * Lists nodes in link order as " -> value : variable" pieces.
     */
    @Override
    public String toString() {
        int current = head;
        String message = "";
        int count = 0;

        while (current != -1 && count < size) {
            message += " -> ";

            message += values[current] + " : ";

            message += variables.variables[variableIds[current]];

            current = nextIndices[current];
            count++;
        }

        return message;
    }
}
