<?php
// Stand-in for the app's web API (not reachable here), shared by its four scripts: the places of
// places.json and the registered users, kept in a file outside the repository.
// Start: php -S 127.0.0.1:8080 -t stubs/api, then run the app with -Ddorravik.api=http://127.0.0.1:8080/

// getBeaconInfo.php without distance=si answers the places within this many km of the user.
const NEAR_KM = 50;

function load_places() {
    $places = json_decode(file_get_contents(__DIR__ . '/places.json'), true);
    foreach ($places as &$place) {
        $place['source_image'] = 'http://' . $_SERVER['HTTP_HOST'] . '/images/' . $place['source_image'];
    }
    return $places;
}

function distance_km($lat1, $lon1, $lat2, $lon2) {
    $a = sin(deg2rad($lat2 - $lat1) / 2) ** 2
        + cos(deg2rad($lat1)) * cos(deg2rad($lat2)) * sin(deg2rad($lon2 - $lon1) / 2) ** 2;
    return 6371 * 2 * asin(sqrt($a));
}

function users_file() {
    return getenv('DORRAVIK_USERS') ?: sys_get_temp_dir() . '/dorravik-users.json';
}

function load_users() {
    return is_file(users_file()) ? json_decode(file_get_contents(users_file()), true) : [];
}

function save_users($users) {
    file_put_contents(users_file(), json_encode($users), LOCK_EX);
}
