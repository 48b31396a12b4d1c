package ea;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class d_2 implements ba.b_2, a_2 {
    volatile boolean p;
    List<ba.b_2> o;

    @Override
    public boolean b(ba.b_2 d) {
        fa.b_2.c(d, "d is null");
        if (!p) {
            synchronized (this) {
                if (!p) {
                    List<ba.b_2> ds = o;
                    if (ds == null) {
                        ds = new LinkedList<ba.b_2>();
                        o = ds;
                    }
                    ds.add(d);
                    return true;
                }
            }
        }
        d.d();
        return false;
    }

    /**
     * Removes and disposes the given disposable if it is part of this
     * container.
     *
     * @param d the disposable to remove and dispose, not null
     * @return true if the operation was successful
     */
    @Override
    public boolean a(ba.b_2 d)
    {
        if (c(d))
        {
            d.d();
            return true;
        }
        return false;
    }

    @Override
    public boolean c(ba.b_2 d)
    {
        fa.b_2.c(d, "Disposable item is null");

        if (p) {
            return false;
        }

        synchronized (this)
        {
            if (p)
            {
                return false;
            }

            List<ba.b_2> ds = o;
            return ds != null && ds.remove(d);
        }
    }

    @Override
    public void d() {
        if (p) {
            return;
        }
        List<ba.b_2> set;
        synchronized (this) {
            if (p) {
                return;
            }
            p = true;
            set = o;
            o = null;
        }

        e(set);
    }

    void e(List<ba.b_2> set)
    {
        if (set == null)
        {
            return;
        }

        List<Throwable> errors = null;

        for (ba.b_2 o : set)
        {
            try
            {
                o.d();
            }
            catch (Throwable ex)
            {
                ca.b_2.b(ex);
                if (errors == null)
                {
                    errors = new ArrayList<Throwable>();
                }
                errors.add(ex);
            }
        }

        if (errors != null)
        {
            if (errors.size() == 1)
            {
                throw la.b_2.a(errors.get(0));
            }
            throw new ca.a_2(errors);
        }
    }
}
