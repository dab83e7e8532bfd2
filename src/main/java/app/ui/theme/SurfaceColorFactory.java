package app.ui.theme;

public final class SurfaceColorFactory implements L2.a_2 {
    public static final SurfaceColorFactory INSTANCE = new SurfaceColorFactory();

    @Override
    public final Object a() {
        return new h0.s_2(app.colorspace.I.d(4284960932L));
    }
}
