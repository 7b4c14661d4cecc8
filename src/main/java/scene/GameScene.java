/*
 * Scene actor that builds a chain of effect objects and drives them each frame from a smoothed
 * strength value. applyAction must run first: it creates six objects and registers them with a new
 * pipeline in a fixed order, then sets their starting layout. applyStrengthX and applyStrengthY
 * each switch on one buffer the first time and store a clamped target strength. update eases
 * towards that target and scales sceneBuffer by the result. stopEffect and syncPipeline share the
 * enabled flag, which is handed to the pipeline's hhHm639.
 */
package scene;

import com.garnevel.reservoir.head.Application;

import actors.ActorBase;
import engine.GameEngine;
import h1.Listener;
import events.Renderable;
import i1.DIe4DXN449;
import i1.VL2qsO445450;
import i1.lSLV448;
import core.Addin;

/**
 * Every method except applyAction() checks pipeline for null. It stays null until it gets past the
 * static check, and again after dispose(); in those states the calls do nothing.
 */
public class GameScene extends ActorBase implements Renderable, Listener {
    public lSLV448 renderCommand;
    private h1.Yk447 pipeline;
    public VL2qsO445450 sceneBuffer;
    public DIe4DXN449 blurPass;
    private boolean flipped;
    /**
     * Eased value recomputed on every update from strength, which holds the clamped target.
     */
    private float smoothedStrength;
    private float strength;
    private boolean enabled;
    public i1.bPYkn5dJ446 blurSource;
    public i1.Yk447 postProcessor;
    public VL2qsO445450 scratchBuffer;

    /**
     * Called last in applyAction, after all six objects exist and are registered. It passes half
     * the device size to sceneBuffer.eD644, so 1280x720 gives (640, 360), and it clears flipped.
     */
    private void setupLayout(int width, int height) {
        this.sceneBuffer.uCO6643(-0.1F);
        this.sceneBuffer.eD644(width / 2, height / 2);
        this.renderCommand.eD644(1.0F);
        this.blurPass.uCO6643(1.0F);
        this.pipeline.uCO6643();
        this.flipped = false;
    }

    public void stopEffect() {
        if (this.pipeline != null) {
            this.blurSource.uCO6643();
            this.enabled = false;
        }
    }

    public void applyStrengthX(int variant, int direction, float strength) {
        if (this.pipeline != null) {
            // Only when kLP630() reports false is scratchBuffer enabled and given the variant and
            // direction. Later calls leave those as first set and change only the strength.
            if (!this.scratchBuffer.kLP630()) {
                this.scratchBuffer.setEnabled(true);
                this.scratchBuffer.eD644(variant, direction);
            }

            this.strength = strength;
            // The value is clamped to 0..15, so 20 is stored as 15 and -3 as 0.
            this.strength = clamp(strength, 0.0F, 15.0F);
        }
    }

    public void applyStrengthY(int variant, int direction, float strength) {
        if (this.pipeline != null) {
            // Same as applyStrengthX, but it switches on sceneBuffer instead of scratchBuffer.
            // Both write the one shared strength field.
            if (!this.sceneBuffer.kLP630()) {
                this.sceneBuffer.setEnabled(true);
                this.sceneBuffer.eD644(variant, direction);
            }

            this.strength = strength;
            this.strength = clamp(strength, 0.0F, 15.0F);
        }
    }

    @Override
    public void syncPipeline() {
        if (this.pipeline != null) {
            this.pipeline.hhHm639(this.enabled);
        }
    }

    public boolean isReady() {
        // Returns false without a pipeline, and otherwise whatever u641() returns.
        return this.pipeline != null ? this.pipeline.u641() : false;
    }

    @Override
    public void update(float deltaSeconds) {
        if (this.pipeline != null) {
            // eases the current strength towards the requested one
            this.smoothedStrength = lerp(this.smoothedStrength * 1.5F, this.strength / 1.5F, 0.1F) * 0.5F;
            // Maps the smoothed value s to 1 + 4s, so the settled value for strength 15 gives
            // about 7.15.
            this.sceneBuffer.myW645(this.smoothedStrength * 4.0F + 1.0F);
            if (this.flipped) {
                this.sceneBuffer.uCO6643(this.smoothedStrength * -0.1F);
            }

            // Only this call uses deltaSeconds; it passes the frame time on to postProcessor.
            this.postProcessor.lCl647(deltaSeconds);
        }
    }

    public void finishFrame() {
        if (this.pipeline != null) {
            this.pipeline.MQ649();
        }
    }

    @Override
    public void dispose() {
        if (this.pipeline != null) {
            this.pipeline.dispose();
            // Clearing the field makes every guarded method a no-op and makes a second dispose do
            // nothing.
            this.pipeline = null;
        }
    }

    @Override
    public void applyAction(GameEngine engine) {
        // Registration with the base class and as the application's request handler happens before
        // the static check, so it takes place even when no pipeline is built.
        super.attach(this);
        Application app = engine.getApplication();
        app.setRequestHandler(this);
        if (!h1.Yk447.eD644()) {
            return;
        }

        // Only whether the platform is PC reaches the pipeline, as its third constructor argument.
        boolean isPlatformPC = app.getPlatform() == Application.Platform.PC;
        int width = engine.getDeviceWidth();
        int height = engine.getDeviceHeight();
        this.enabled = false;
        this.pipeline = new h1.Yk447(false, true, isPlatformPC);
        this.pipeline.CMJ653(this);
        h1.Yk447.vc634 = false;
        // Built at a quarter of the device size, truncated, so 1280x720 gives 320x180.
        this.blurSource = new i1.bPYkn5dJ446((int) (width * 0.25F), (int) (height * 0.25F));
        this.renderCommand = new lSLV448();
        this.sceneBuffer = new VL2qsO445450(width, height);
        this.scratchBuffer = new VL2qsO445450(width, height, false);
        // Four flags are OR-ed into one int mask, which goes to postProcessor's constructor.
        int effectFlags = j1.VL2qsO445450.Yk447.TweakContrast.jC621
                | j1.VL2qsO445450.Yk447.PhosphorVibrance.jC621
                | j1.VL2qsO445450.Yk447.Scanlines.jC621
                | j1.VL2qsO445450.Yk447.Tint.jC621;
        this.postProcessor = new i1.Yk447(
                width,
                height,
                true,
                false,
                j1.VL2qsO445450.DIe4DXN449.ChromaticAberrations,
                effectFlags);
        // The settings object from postProcessor gets its four starting values before anything is
        // registered.
        j1.Yk447 effects = this.postProcessor.uCO6643();
        effects.D4kI637(0.0F);
        effects.hhHm639(1.0F);
        effects.oB638(0.0F);
        effects.xl640(1.0F);
        this.blurPass = new DIe4DXN449(width, height, true);
        // Objects are registered in the order below, and setupLayout runs only after all six are
        // added.
        this.pipeline.kLP630(this.renderCommand);
        this.pipeline.kLP630(this.sceneBuffer);
        this.pipeline.kLP630(this.scratchBuffer);
        this.pipeline.kLP630(this.blurPass);
        this.pipeline.kLP630(this.postProcessor);
        this.pipeline.kLP630(this.blurSource);
        this.setupLayout(width, height);
    }

    public void resetPipeline() {
        if (this.pipeline != null) {
            this.pipeline.uCO6643();
        }
    }

    @Override
    public void onMessage(Addin message, Object source) {
    }

    @Override
    public void onPause() {
        if (this.pipeline != null) {
            this.pipeline.cmv648();
        }
    }

    /**
     * Unclamped linear blend: t=0 gives a and t=1 gives b.
     */
    private static float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }

    /**
     * Used by both strength setters. A NaN fails both comparisons and passes through unchanged.
     */
    private static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        } else {
            return value > max ? max : value;
        }
    }
}
