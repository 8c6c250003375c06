// Stand-in for the platform's table controller base.
package com.elvevik.api.json;

public abstract class BootstrapTableController<T> {
}
