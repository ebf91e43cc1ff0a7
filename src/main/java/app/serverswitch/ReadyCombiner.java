package app.serverswitch;

import kotlin.jvm.functions.Function0;

/**
 * The merged intro state: ready once both sources are TRUE.
 */
public final class ReadyCombiner implements Function0<Boolean> {

    public final DualSourceViewModel viewModel;

    public ReadyCombiner(DualSourceViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Boolean invoke() {
        return Boolean.TRUE.equals(viewModel.imageState.getValue()) && Boolean.TRUE.equals(viewModel.lottieState.getValue());
    }
}
