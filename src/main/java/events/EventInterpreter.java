/*
 * Runs one scripted event at a time and keeps the event, its owner and a command index as shared
 * state. start takes the event from a per-id cache, or else parses it from its asset through the
 * two registries. It checks the event's conditions and, if they hold, makes it current. execute
 * then runs commands in order until one returns 1; resume, skip and jump move the index that
 * execute reads next. finish clears the state, whether execute calls it at the end of the list or
 * a command calls it. The registries must be set before the first start.
 */
package events;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import actors.ActorBase;
import app.pool.GameObject;
import app.render.AssetPath;
import command.Command;
import conditions.ConditionRegistry;
import core.ConditionBase;
import core.Addin;
import core.Registry;
import engine.GameEngine;

/**
 * The event interpreter (add-in 5). An event is a list of conditions and a list of commands; start
 * checks the conditions on the owner and, when they hold, runs the commands on it, one after the
 * other, each time execute is called (each frame of the pause state). A command that returns 1
 * suspends the event where it is.
 */
public final class EventInterpreter extends ActorBase {
    private Registry conditionRegistry;
    private Registry actionRegistry;
    private EventStartListener listener;
    /**
     * Parsed events by id, kept until dispose; a failed read is not cached, so it is tried again
     * on the next start.
     */
    private HashMap<Short, Event> cache = new HashMap<Short, Event>();

    // The running event, its owner and the index of the next command.
    private Event event;
    private GameObject owner;
    /**
     * Index of the next command; commands may change it through skip and jump while they run.
     */
    private int position;
    /**
     * True while position points back at a command that returned 1; resume only acts then.
     */
    private boolean suspended;

    /**
     * An event as read from its asset: byte join (0 all conditions, 1 any), short condition count,
     * each a short type id and the condition's own data, then short command count, each a short
     * type id and the command's own data.
     */
    private static final class Event {
        byte join;
        ConditionBase[] conditions;
        Command[] commands;

        void dispose() {
            for (int i = 0; i < conditions.length; i++) {
                conditions[i].dispose();
            }
            for (int i = 0; i < commands.length; i++) {
                commands[i].dispose();
            }
        }
    }

    public void setConditionRegistry(ConditionRegistry registry) {
        conditionRegistry = registry;
    }

    public void setActionRegistry(Registry registry) {
        actionRegistry = registry;
    }

    public void setListener(EventStartListener listener) {
        this.listener = listener;
    }

    public ConditionBase createCondition(int type) {
        return conditionRegistry.getPrimary(type);
    }

    public Command createCommand(int type) {
        return actionRegistry.getSecondary(type);
    }

    // Reads an event in the layout given on Event.
    private Event load(DataInputStream dis) throws Exception {
        Event e = new Event();
        e.join = dis.readByte();
        e.conditions = new ConditionBase[dis.readShort()];
        for (int i = 0; i < e.conditions.length; i++) {
            // The type id picks the object, which then reads its own data, so the stream must
            // match the writer's order exactly.
            e.conditions[i] = createCondition(dis.readShort());
            e.conditions[i].load(dis);
        }
        e.commands = new Command[dis.readShort()];
        for (int i = 0; i < e.commands.length; i++) {
            e.commands[i] = createCommand(dis.readShort());
            e.commands[i].read(dis);
        }
        return e;
    }

    // The event from the cache, else from its asset; null when it cannot be read.
    private Event loadEvent(short eventId) {
        // Every start of the same id gets the same Event, so its condition and command objects are
        // reused from run to run.
        Event e = cache.get(eventId);
        if (e == null) {
            try {
                StringBuilder path = AssetPath.appendMixedInt(new StringBuilder(), eventId);
                InputStream is = AssetPath.openAsset(path.toString());
                DataInputStream dis = new DataInputStream(is);
                e = load(dis);
                dis.close();
                // Only an event that was read in full is cached.
                cache.put(eventId, e);
            } catch (Exception x) {
                x.printStackTrace();
            }
        }
        return e;
    }

    /**
     * Join 0 needs every condition, 1 any of them; no conditions always hold.
     */
    public static boolean evaluate(ConditionBase[] conditions, byte join, GameObject owner) {
        if (conditions.length == 0) {
            return true;
        }
        for (int i = 0; i < conditions.length; i++) {
            boolean result = conditions[i].evaluate(owner);
            // Example: with join 1, results false, true return true at the second; with join 0,
            // results true, false return false at the second.
            if (join == 1 && result) {
                return true;
            }
            if (join != 1 && !result) {
                return false;
            }
        }
        // Reached only when no condition decided early: join 1 found none true, join 0 found all
        // true. Any join other than 1 acts as 0.
        return join != 1;
    }

    /**
     * Starts the event on its owner when no other event runs and its conditions hold; the listener
     * is then told, and the commands run from the next execute on.
     */
    public boolean start(GameObject owner, short eventId) {
        // A start while an event runs is refused, not queued.
        if (event != null) {
            return false;
        }
        Event e = loadEvent(eventId);
        if (e == null || !evaluate(e.conditions, e.join, owner)) {
            return false;
        }
        this.event = e;
        this.owner = owner;
        // No command runs here; the first runs on the next execute.
        position = 0;
        suspended = false;
        if (listener != null) {
            listener.onEvent();
        }
        return true;
    }

    /**
     * Runs the commands until one suspends or the list ends. True while the event still runs. A
     * command that returned 1 runs again on the next execute, until it returns 0 or resume moves
     * past it.
     */
    public boolean execute() {
        // A position below zero or past the end ends the event, so jump(commands.length) finishes
        // it.
        while (event != null && position >= 0 && position < event.commands.length) {
            // Position moves on before the command runs, so a skip or jump made by the command
            // counts from the next command.
            int index = position++;
            suspended = false;
            if (event.commands[index].execute(owner) == 1) {
                // The command may have called finish; then the event is over and false is
                // returned.
                if (event != null) {
                    // Pointing back at the command makes it run again on the next execute; this
                    // replaces any skip or jump the command made.
                    position = index;
                    suspended = true;
                }
                return event != null;
            }
        }
        // finish runs here only when the loop ran off the list, not when a command already ended
        // the event.
        if (event != null) {
            finish();
        }
        return false;
    }

    // Goes on with a suspended event at the command after the one that suspended it.
    public void resume() {
        if (suspended) {
            suspended = false;
            // Does nothing unless the last command suspended, so a second resume in a row is
            // ignored.
            position++;
        }
    }

    // Leaves out the next count commands.
    public void skip(int count) {
        // Counted from the command after the running one: skip(1) inside command 2 makes command 4
        // the next one; a negative count goes back.
        position += count;
    }

    // Goes on at the command with the given index; one past the last ends the event.
    public void jump(int index) {
        // Takes effect once the current command returns 0; if it returns 1, execute sets the
        // position back to that command.
        position = index;
    }

    // The index of the command after the one that runs.
    public int getPosition() {
        return position;
    }

    public boolean isRunning() {
        return event != null;
    }

    public GameObject getOwner() {
        return owner;
    }

    // Ends the running event.
    public void finish() {
        event = null;
        owner = null;
        position = 0;
        suspended = false;
    }

    public void onMessage(Addin message, Object data) {
    }

    @Override
    public void applyAction(GameEngine engine) {
        super.register(this);
    }

    @Override
    public void dispose() {
        // Ends any running event before its commands are disposed.
        finish();
        Iterator<Event> it = cache.values().iterator();
        while (it.hasNext()) {
            it.next().dispose();
        }
        cache.clear();
        // The null checks let dispose run twice, or before the registries were set.
        if (conditionRegistry != null) {
            conditionRegistry.dispose();
            conditionRegistry = null;
        }
        if (actionRegistry != null) {
            actionRegistry.dispose();
            actionRegistry = null;
        }
        listener = null;
    }
}
