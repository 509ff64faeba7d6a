package app.filter;

import b.p.v.c_2;

/**
 * Adapts function to interface represented by single abstract method of listener.
 */
public final class BooleanFunctionAdapter implements c_2.b_2 {

	public final d.j.b.a_2 invoker;

	public BooleanFunctionAdapter(d.j.b.a_2 invoker) {
		this.invoker = invoker;
	}

	@Override
	public final boolean a() {
		// The cast unboxes the result, so a null or non-Boolean return from invoke fails here at
		// runtime.
		return (Boolean) invoker.invoke();
	}
}
