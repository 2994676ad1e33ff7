package physics;

public final class Kinematics {

    // maps value linearly: min goes to offset, each unit above it adds scale
    public static float rescale(float value, float min, float scale, float offset) {
        // rescale(5, 0, 2, 10) = (5 - 0) * 2 + 10 = 20.
        return (value - min) * scale + offset;
    }
}
