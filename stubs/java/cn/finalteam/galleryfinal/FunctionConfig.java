// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.FunctionConfig): the picker's options, kept
// as given (this picker offers no camera, editing, cropping or preview).
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    private boolean enableCamera, enableEdit, enableCrop, enableRotate, cropSquare, enablePreview;

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder setEnableCamera(boolean enable) {
            config.enableCamera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            config.enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            config.enableCrop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            config.enableRotate = enable;
            return this;
        }

        public Builder setCropSquare(boolean enable) {
            config.cropSquare = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            config.enablePreview = enable;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
