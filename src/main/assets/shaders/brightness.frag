#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;

// The batch colour is added to the texel, so a white tint makes the sprite flash white; the
// alphas multiply as usual.
void main()
{
    vec4 texel = texture2D(u_texture, v_texCoords);
    gl_FragColor = vec4(min(texel.rgb + v_color.rgb, vec3(1.0)), texel.a * v_color.a);
}
