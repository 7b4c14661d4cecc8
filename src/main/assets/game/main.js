// The sample game's main script: scripting.ScriptEngine runs it and calls hs_main with the engine.
var log = [];

function say(text) {
    log.push(text);
}

// what the script did, one line each (the start harness prints it)
function scriptLog() {
    return log.join("\n");
}

function hs_main(e) {
    var w = e.getVirtualWidth(), h = e.getVirtualHeight();
    // the game form: the engine draws the scene in it and takes its touches
    var form = new Packages.forms.GameForm(0, 0, w, h);
    e.setGameForm(form);
    form.showDialog();
    // the form the event lists' messages show in
    var dialog = new Packages.forms.GameForm(40, h - 80, w - 80, 60);
    var text = new Packages.forms.DialogContent(8, 8, w - 96, 44);
    dialog.addControl(text);
    e.setNoInteractiveDialogForm(0, dialog, text, null);
    e.setNoInteractiveDialogClickControls(text);
    e.setJsGameLoadEventHandler("onLoadStep", "onLoaded", "onLoadClosed");
    say("hs_main: game form " + w + "x" + h + ", new game on scene 0");
    e.newGameLoad(0);
}

function onLoadStep(step) {
    say("load step " + step);
}

// 0: the scene is ready, with the hero as the player
function onLoaded(what, hero) {
    if (what == 0) {
        say("scene " + engine.getCurSceneId() + " ready, " + engine.getSceneAddin().getSceneActorCount() + " objects");
        // the welcome message after a second, once the objects have taken their places
        engine.getTimerAddin().create(1, 1, false, "onWelcome");
        // the keys, five times a second
        engine.getTimerAddin().create(2, 0, true, "onTick");
    }
}

var chasing = false;

// events 1 and 2 hold the key conditions: Space held starts the chase, Space let go ends it
function onTick(timer, seconds) {
    var events = engine.getScriptAddin(), hero = engine.getActor(0);
    if (hero == null || !engine.isInStateGameRun()) {
        return;
    }
    if (!chasing && events.start(hero, 1)) {
        chasing = true;
        say("Space held: the hero chases the coin");
    } else if (chasing && events.start(hero, 2)) {
        chasing = false;
        say("Space let go: the hero stops");
    }
}

// event 0: the welcome message, closed by a tap
function onWelcome(timer, seconds) {
    say("welcome event " + (engine.getScriptAddin().start(engine.getActor(0), 0) ? "started" : "not started"));
}

function onLoadClosed() {
    say("load closed");
}
