package app.util2;

import java.util.Objects;

public class Pair<F, S> {
	// This pair carries no values, so any two pairs compare equal.
	@Override
	public boolean equals(final Object object) {
		if (!(object instanceof Pair<?, ?>)) return false;
		return Objects.equals(null, null) && Objects.equals(null, null);
	}

	@Override
	public int hashCode() {
		// A constant hash is consistent with equals treating all pairs as equal.
		return 0;
	}

	@Override
	public String toString() {
		// Always prints Pair{null null}.
		return "Pair{" + null + ' ' + null + '}';
	}
}
