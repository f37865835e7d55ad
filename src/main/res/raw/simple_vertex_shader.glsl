// projType 0: a piece of the board, turned by mir quarter turns about z, moved to cposition and
// projected by u_Matrix. 1: a sprite already in screen units. 2: a toolbar icon placed by
// u_Rotation in screen units. 3: the ball, turned and placed by u_Rotation, then projected.
uniform mat4 u_Matrix;
uniform mat4 u_Rotation;
uniform int projType;
uniform int mir;
uniform vec3 cposition;

attribute vec4 a_Position;
attribute vec2 a_TextureCoordinates;
attribute vec3 a_normal;
attribute vec4 v_Color;

varying vec2 v_TextureCoordinates;
varying vec3 v_Normal;
varying vec4 v_VertexColor;

void main()
{
    float turn = float(mir) * 1.5707963;
    mat2 quarter = mat2(cos(turn), sin(turn), -sin(turn), cos(turn));
    vec3 position = vec3(quarter * a_Position.xy, a_Position.z) + cposition;
    vec3 normal = vec3(quarter * a_normal.xy, a_normal.z);
    v_TextureCoordinates = a_TextureCoordinates;
    v_VertexColor = v_Color;
    if (projType == 1) {
        gl_Position = vec4(a_Position.xyz, 1.0);
        v_Normal = vec3(0.0, 0.0, 1.0);
    } else if (projType == 2) {
        gl_Position = u_Rotation * vec4(position, 1.0);
        v_Normal = mat3(u_Rotation) * normal;
    } else if (projType == 3) {
        gl_Position = u_Matrix * u_Rotation * a_Position;
        v_Normal = mat3(u_Rotation) * a_normal;
    } else {
        gl_Position = u_Matrix * vec4(position, 1.0);
        v_Normal = normal;
    }
}
