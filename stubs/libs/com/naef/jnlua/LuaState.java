// Stand-in for JNLua's LuaState (com.naef.jnlua), the Lua state that the Corona engine carries. No Lua
// interpreter is rebuilt: this state keeps a value stack, global variables, tables and a registry of refs,
// and calls Java functions as Lua functions, each with its own stack frame (arguments at 1..n, results taken
// from the top). Values are nil (null), Boolean, Double, String, tables and JavaFunction.
package com.naef.jnlua;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LuaState {
    public static final int REGISTRYINDEX = -10000;
    public static final int GLOBALSINDEX = -10002;
    public static final int MULTRET = -1;
    public static final int REFNIL = -1;

    private static class LuaTable extends HashMap<Object, Object> {
    }

    private final List<Object> stack = new ArrayList<Object>();
    private int base = 0;
    private final LuaTable registry = new LuaTable();
    private final LuaTable globals = new LuaTable();
    private int nextRef = 1;

    private int absIndex(int index) {
        return index > 0 ? base + index - 1 : stack.size() + index;
    }

    private Object valueAt(int index) {
        if (index == REGISTRYINDEX) {
            return registry;
        }
        if (index == GLOBALSINDEX) {
            return globals;
        }
        int i = absIndex(index);
        return i >= base && i < stack.size() ? stack.get(i) : null;
    }

    private LuaTable tableAt(int index) {
        Object value = valueAt(index);
        if (!(value instanceof LuaTable)) {
            throw new LuaRuntimeException("attempt to index a " + typeName(value) + " value");
        }
        return (LuaTable) value;
    }

    private static Object key(Object key) {
        return key instanceof Number ? (Object) ((Number) key).doubleValue() : key;
    }

    private static String typeName(Object value) {
        return value == null ? "nil" : typeOf(value).name().toLowerCase();
    }

    private static LuaType typeOf(Object value) {
        if (value == null) {
            return LuaType.NIL;
        } else if (value instanceof Boolean) {
            return LuaType.BOOLEAN;
        } else if (value instanceof Double) {
            return LuaType.NUMBER;
        } else if (value instanceof String) {
            return LuaType.STRING;
        } else if (value instanceof LuaTable) {
            return LuaType.TABLE;
        }
        return LuaType.FUNCTION;
    }

    public synchronized int getTop() {
        return stack.size() - base;
    }

    public synchronized void pop(int n) {
        for (int i = 0; i < n; i++) {
            stack.remove(stack.size() - 1);
        }
    }

    public synchronized void pushValue(int index) {
        stack.add(valueAt(index));
    }

    /** Moves the top value to index, shifting the values above it up. */
    public synchronized void insert(int index) {
        int i = absIndex(index);
        stack.add(i, stack.remove(stack.size() - 1));
    }

    public synchronized void pushNil() {
        stack.add(null);
    }

    public synchronized void pushInteger(int n) {
        stack.add((double) n);
    }

    public synchronized void pushNumber(double n) {
        stack.add(n);
    }

    public synchronized void pushString(String s) {
        stack.add(s);
    }

    public synchronized void pushBoolean(boolean b) {
        stack.add(b);
    }

    public synchronized void pushJavaFunction(JavaFunction function) {
        stack.add(function);
    }

    public synchronized void newTable() {
        stack.add(new LuaTable());
    }

    public synchronized LuaType type(int index) {
        return typeOf(valueAt(index));
    }

    public synchronized boolean isFunction(int index) {
        return valueAt(index) instanceof JavaFunction;
    }

    public synchronized boolean isTable(int index) {
        return valueAt(index) instanceof LuaTable;
    }

    public synchronized boolean isNil(int index) {
        return valueAt(index) == null;
    }

    /** Strings and numbers as text (whole numbers without a fraction), anything else null. */
    public synchronized String toString(int index) {
        Object value = valueAt(index);
        if (value instanceof Double) {
            double d = (Double) value;
            return d == Math.rint(d) && !Double.isInfinite(d) ? Long.toString((long) d) : Double.toString(d);
        }
        return value instanceof String ? (String) value : null;
    }

    /** Numbers and numeric strings as an int, anything else 0. */
    public synchronized int toInteger(int index) {
        Object value = valueAt(index);
        if (value instanceof Double) {
            return ((Double) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public synchronized boolean toBoolean(int index) {
        Object value = valueAt(index);
        return value != null && !Boolean.FALSE.equals(value);
    }

    public synchronized void checkType(int index, LuaType type) {
        if (type(index) != type) {
            throw new LuaRuntimeException("bad argument #" + index + " (" + type.name().toLowerCase()
                    + " expected, got " + typeName(valueAt(index)) + ")");
        }
    }

    public synchronized String checkString(int index) {
        String s = toString(index);
        if (s == null) {
            throw new LuaRuntimeException("bad argument #" + index + " (string expected, got "
                    + typeName(valueAt(index)) + ")");
        }
        return s;
    }

    public synchronized void getGlobal(String name) {
        stack.add(globals.get(name));
    }

    /** Pops the top value into the global name. */
    public synchronized void setGlobal(String name) {
        Object value = stack.remove(stack.size() - 1);
        if (value == null) {
            globals.remove(name);
        } else {
            globals.put(name, value);
        }
    }

    public synchronized void getField(int index, String name) {
        stack.add(tableAt(index).get(name));
    }

    /** Pops the top value into field name of the table at index (index counted before the pop). */
    public synchronized void setField(int index, String name) {
        LuaTable table = tableAt(index);
        Object value = stack.remove(stack.size() - 1);
        if (value == null) {
            table.remove(name);
        } else {
            table.put(name, value);
        }
    }

    public synchronized void rawGet(int index, int key) {
        stack.add(tableAt(index).get(key(key)));
    }

    /** Pops the top value and stores it under a new int key of the table at index; nil gives REFNIL. */
    public synchronized int ref(int index) {
        LuaTable table = tableAt(index);
        Object value = stack.remove(stack.size() - 1);
        if (value == null) {
            return REFNIL;
        }
        int ref = nextRef++;
        table.put(key(ref), value);
        return ref;
    }

    public synchronized void unref(int index, int ref) {
        tableAt(index).remove(key(ref));
    }

    /**
     * Pops a key and pushes the next key and value of the table at index (its first with a nil key);
     * returns false, pushing nothing, after the last.
     */
    public synchronized boolean next(int index) {
        LuaTable table = tableAt(index);
        Object previous = stack.remove(stack.size() - 1);
        List<Object> keys = new ArrayList<Object>(table.keySet());
        int i = previous == null ? 0 : keys.indexOf(previous) + 1;
        if (i >= keys.size()) {
            return false;
        }
        stack.add(keys.get(i));
        stack.add(table.get(keys.get(i)));
        return true;
    }

    /** Makes the function a global under its name. */
    public synchronized void register(NamedJavaFunction function) {
        globals.put(function.getName(), function);
    }

    /**
     * Calls the function below the nargs arguments on top of the stack, popping both, and leaves nresults
     * results (MULTRET: all of them).
     */
    public synchronized void call(int nargs, int nresults) {
        int functionIndex = stack.size() - nargs - 1;
        Object function = functionIndex >= base ? stack.get(functionIndex) : null;
        if (!(function instanceof JavaFunction)) {
            throw new LuaRuntimeException("attempt to call a " + typeName(function) + " value");
        }
        int callerBase = base;
        base = functionIndex + 1;
        List<Object> results;
        try {
            int n = ((JavaFunction) function).invoke(this);
            results = new ArrayList<Object>(stack.subList(stack.size() - n, stack.size()));
        } catch (LuaRuntimeException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new LuaRuntimeException(e);
        } finally {
            base = callerBase;
            stack.subList(functionIndex, stack.size()).clear();
        }
        for (int i = 0; nresults == MULTRET ? i < results.size() : i < nresults; i++) {
            stack.add(i < results.size() ? results.get(i) : null);
        }
    }
}
