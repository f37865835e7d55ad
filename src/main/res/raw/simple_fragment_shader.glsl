// The texel is tinted by red, green and blue and multiplied by Opacity, colour included, since
// blending takes premultiplied alpha. isColor 1 takes the vertex colour instead of the texture.
// light 0 shades by the normal, 1 and 2 draw unshaded (glowing pieces, menus), 3 adds a highlight
// for the ball.
precision mediump float;

uniform sampler2D u_TextureUnit;
uniform float Opacity;
uniform int isColor;
uniform int light;
uniform float red;
uniform float green;
uniform float blue;

varying vec2 v_TextureCoordinates;
varying vec3 v_Normal;
varying vec4 v_VertexColor;

void main()
{
    vec4 texel = texture2D(u_TextureUnit, v_TextureCoordinates);
    if (isColor == 1) {
        texel = v_VertexColor;
    }
    float shade = 1.0;
    if (light == 0 || light == 3) {
        float diffuse = max(dot(normalize(v_Normal), normalize(vec3(-0.4, -0.6, 1.0))), 0.0);
        shade = 0.55 + 0.45 * diffuse;
        if (light == 3) {
            shade += 0.4 * pow(diffuse, 12.0);
        }
    }
    gl_FragColor = vec4(texel.rgb * vec3(red, green, blue) * shade, texel.a) * Opacity;
}
