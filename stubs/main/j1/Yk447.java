package j1;

/**
 * Stand-in for the post-processing library's combine pass (the library is not served): the
 * intensity and saturation of its two sources, kept and not applied.
 */
public class Yk447 {
    private float source1Intensity = 1f;
    private float source2Intensity = 1f;
    private float source1Saturation = 1f;
    private float source2Saturation = 1f;

    public void D4kI637(float intensity) {
        source1Intensity = intensity;
    }

    public void hhHm639(float intensity) {
        source2Intensity = intensity;
    }

    public void oB638(float saturation) {
        source1Saturation = saturation;
    }

    public void xl640(float saturation) {
        source2Saturation = saturation;
    }
}
