package app.di2;

/**
 * One instance satisfies every listed interface; its only state is the two references set in the
 * constructor.
 */
public final class FragmentComponent implements hb.b_2, kb.a_2, Oe.c_2, We.a_2, bf.i_2, bf.l_2, app.auctiondetail.C_2, hf.h_2,
        jf.c_2, nf.a_2, sf.e_2, vf.b_2, Bf.b_2, Bf.f_2, Cf.a_2, Df.a_2, Hf.a_2, Kf.b_2, Lf.f_2, Qf.b_2, Sf.c_2, Uf.b_2,
        Vf.c_2, Yf.a_2, dg.a_2, fg.a_2, jg.b_2, lg.d_2, qg.c_2, sg.c_2, vg.d_2, yg.a_2, Ag.c_2, Eg.c_2, Hg.c_2, Ig.b_2,
        Kg.e_2, Lg.d_2, Pg.a_2, Tg.f_2, Xg.c_2, Zg.c_2, eh.a_2, ih.c_2, kh.c_2, oh.d_2, th.b_2, wh.b_2, xh.b_2, xh.g_2,
        yh.d_2, Ah.b_2, Bh.f_2, Dh.b_2, Fh.b_2, Fh.d_2, Hh.a_2, Jh.a_2, Kh.a_2, Mh.c_2, Th.d_2, Zh.b_2, bi.c_2, ci.c_2,
        di.e_2, hi.c_2, li.d_2, ri.b_2, ui.d_2, wi.a_2, xi.d_2, zi.b_2, Ai.d_2, Ci.c_2 {
    public final AppComponent appModule;
    public final MainComponent featureComponent;

    /**
     * Both references are stored as given, without null checks.
     */
    public FragmentComponent(AppComponent appComponent, ServiceComponent serviceComponent, MainComponent mainComponent) {
        this.appModule = appComponent;
        this.featureComponent = mainComponent;
    }
}
