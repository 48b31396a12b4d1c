/*
 * Base binding for a layout with a DrawerLayout and a NavigationView. Both are exposed as public
 * final fields set once in the constructor, and the binding component, root and local field count
 * go on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public abstract class DrawerBinding extends ViewDataBinding {
    public final DrawerLayout drawerLayout;

    public final NavigationView navigationView;

    protected DrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        DrawerLayout drawerLayout, NavigationView navigationView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
    }
}
