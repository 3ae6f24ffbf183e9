// Stand-in for the Play services OnSuccessListener (renamed).
package B0;

public interface c {
    void onSuccess(Object result);
}
