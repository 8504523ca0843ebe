/*
 * Holds one embedded byte array and a slot for a PictImage. The long text literal is passed to
 * AbstractFontRenderer.decodeBase64 once, while the class is being initialized, and the returned
 * array is kept in a static field. The class is abstract and has only static members, so code
 * reads ImageDataOne.data and ImageDataOne.loader directly rather than creating instances.
 */
package app.images;

import app.editor.AbstractFontRenderer;
import app.film.PictImage;

public abstract class ImageDataOne {
    /**
     * Filled during static initialization, before the class is first used. final fixes only the
     * reference, so any code holding the array can still change its elements, and every reader
     * sees those changes.
     */
    public static final byte[] data = AbstractFontRenderer.decodeBase64("TwUHAABYCgAAAABFgIlQTkcNChoKAAAADUlIRFIgIBAUCAYY7JE/TwAACh8AgCqASURBVAgdARQK6/UA4hg2JgEbENgQ9zYB5hc194ArVPcAQIGqgEV+9wBEfFMCAEEQWn/3AHuEgxICAPB2IHMQ/zYB5BDZGjj/HT5zYMBggf8ARX3/tQFjAgBvg/8AfYT/dQGDEAIA+QDhGTYaAbUBtctAAOUXNf+/HwqqAIFB8z4AQhBNfv8AdQUCfAOTQAD4ZiAFtQHi4REw/+IVM0oe4RIx/+IWAAIQqjX/5xc0/40pUPNAAEF7/wBWf/8AeIIQgf8AdwYBgPtAAPnmXzMACACg4ho48ulOZv/mOFMVAjT/6VBn/+QtR//qEzH/VzNh80AAQAEAoJgFAl1+/yORlf9No6n/VKWr/yuRmf8DhkN630AA4ADh9QEGAeIWAAAAgDRq5CtG/f7////ue4z/5CZB//zu8P/oQVn/5Acm/yAEQRWANmuVAXn/ADl1vQV6/wA9dw4EQTA8MD8QXnj/ptTU/9fq6wCAK6D/udrd/+/29/8Zh5D/AHRtBoZGhkV5EgJ6rQZ7hKYA3xk3CgHhCAAAgBQzoIY8/PHz/+dCWv/rXnL/+dLX/+gzTf/YVGz/RGiSAAAAgP8tZ5X/ZY+w/wxNgv9Ac53/IlyN/xJRhf8/cZz/OnUAAAiAmv8Seon/x+Pk/12rsf9frLL/4AUDP5yi/ymPlv8gi5MBQAKASQSY/xaGjv8skpn/D4OMNQKDa5ZACOETMcXwjJv/+dPY/wEAAIAGgvGSoP/1sLv/9Z+r/+nY4P/T2OL/bJW0/5q1y/+XswAAAILK/7DF1v+tw9X/mrbL/8zZ5P/R4+j/a7O5ij/Y6+z/twAAAIbZ2/+ays7/sdbZ/8zk5v+AvcL/pNDT/6TPECAGe4P/UAIAgAN3gTgWgCzFCeP0xQH73uL/6Edf//fP1v/vf5D//c7T/9MAEACAusj/ztjj/6e/0v+u5QHZ4uv/iKnC/8/c5v/U4On/kq4AAAiAx//V6ev/jcTI/+Lv8P8dipL/CAUKr9bY/6jS1f/U6OpAAICA/1uqr/+l5QH///7/Rp+l/wB2f+IEeIIdViBS4RUz/OpdAAAAgHL/9r7F//e+x//vgZH/6DlT/+ydqv+llq3/daG+/4sAAACAqsT/Woeq/5Gvxv+ju8//Y42v/4+txf9diKz/hbvE/6ARAKxirrP/jhUCAUaY4Qdzt7tKHa7V1/8ZiJD/ncvP/60wkseyEAkFAACA1mB8FQL/4Q8u/+IcOf/jHzz/4Qsr/+kYNf/HI0T/LEF0gIEQgP8BSYH/Ckv1CNUJA0Z9/w1PNQlDfP8CaQwPUIP/BnaG/xSHACBgwI7/DYGK/wR9hv8HfocJDIX/IoyU/wxQBn+/3eD/LZKaSqIANQbAAXqDgQJ6gwCGPwcQqkYgCgEUM/9FCgoD7hUx/6cgRf8FQHi1AQcAAICdDYa8CQwFR3//haXA/8TT4P9jjq//tMvY/5HGyf/U6er/AAAg4E6jqv9ss7j/utve/73c3//B3uH/mTEIoc7R/4rDxo7AiQRRCwyI9QFXBHlOIBoQ3FogIgHvBQKFKlL/AEfUGvx5/zVrl//D9QF7n7sAABCE/4+uxf/e7u//yOPl/+/39/83l54FCtz/tdjayQPf/5XIAFKBxcz/0Obn/7LX2g8MAgB2yl/nEDIQAADgGTcyyz4ACwAD4xBcMmAFAgMAsKDUViA+d/9Wg6j/9vn6/7bK2v/J1+OKOgb+nJEHN5if/9/9Db8EAKOa3uAVAtv/hL7D/+nz8/+Fv8XS3u0Ge4TJoQgMEAAGgGPLQAD5G//SwAMKgBs8/zA6bQkUJRFWIAUSb5a1/9Xh6UqfyAUCfrrA/8bh4/87maAQEMCt/3G1uopAw9/i/2+0uQoG5/Lz/0mgp/8GUQiLQALlAaQGgBaBoMtAAOiBVgDBARjBH0D/BkPhB0SnwQLZE24FAsvxD3KYtv/Q3uf/uvkD0Obo/zj5A4KCQPSgsQfO5ef/4T0OuGCezND/wDkESqKo/wBzAQF7hP4QccpfBgG1AQIHAIDZ20AAnSVL/wBGhRkr+gI1Cg9Pg/8jXo7/F1KH/yFrj/8diZL/IgAI1h2pEwmAiYq/D4KL/yKNlP8ljpb/ClAOg4v/DlCXvwL0EDtmIIqpP+L4y0AA5A0GaTBcfiBSIQBCED55BF6AWRNSFw4BBgNLAgAOCOcBeAEIeIQABgFGIMYabcD6y0AABgE4OWr3wQMQaYkMfl93Az4BeoS00SAAGgGlAe8Qv8EE5Bg191Q0YvfBBMCAAYJ79wBkgPcJJIOSwQTlAXqEMwF5+QMSAY0ejZXuiIHwySgASUVORAAAAICuQmCC");

    /**
     * Starts as null, the default for a static reference, and stays null until some other code
     * assigns it; nothing in this class fills it from data.
     */
    public static PictImage loader;
}
